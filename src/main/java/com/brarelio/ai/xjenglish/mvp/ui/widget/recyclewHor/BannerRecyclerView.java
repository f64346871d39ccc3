/*
 * Extends RecyclerView with fling speed clamping and page-selection listeners. fling passes each
 * axis through limitVelocity only while the static enableLimitVelocity flag is set, and that flag
 * is shared by every instance. Listeners are one replaceable listener plus a lazily created list,
 * and both are notified only when dispatchPageSelected is called; nothing in this class calls it,
 * so the code that tracks the current page must.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.recyclewHor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BannerRecyclerView extends RecyclerView {

    /**
     * Static, so toggling it through setmEnableLimitVelocity changes fling behaviour for every
     * BannerRecyclerView at once; it starts enabled.
     */
    private static boolean enableLimitVelocity = true;

    public BannerRecyclerView(Context context) {
        super(context);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //用于限制惯性速度，范围为 -8000 ~ 8000
    private int limitVelocity(int velocity){
        // For example 12000 becomes 8000 and -9500 becomes -8000; zero takes the second branch and
        // stays 0.
        if(velocity>0){
            return Math.min(velocity, 8000);
        }
        return Math.max(velocity, -8000);
    }


    public static void setmEnableLimitVelocity(boolean enable){
        enableLimitVelocity=enable;
    }

    /**
     * 通知单个监听器和所有已添加的监听器，页面已被选中
     * @param position 被选中的页面位置
     */
    public void dispatchPageSelected(int position) {
        // The single listener is told first, then the list entries in the order they were added.
        if(this.pageListener!=null) {
            this.pageListener.onPageSelected(position);
        }
        if(this.pageChangeListeners!=null){
            for (int i = 0,len = this.pageChangeListeners.size(); i < len; i++) {
                PageChangeListener onPageChangeListener = this.pageChangeListeners.get(i);
                // Entries may be null because addOnPageChangeListener accepts null, so they are
                // skipped here.
                if(onPageChangeListener!=null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        }
    }

    public static interface PageChangeListener {
        void onPageSelected(int position);
    }
    private PageChangeListener pageListener;
    private List<PageChangeListener> pageChangeListeners;

    /**
     * 添加一个页面切换监听器
     * @param listener 要添加的监听器
     */
    public void addOnPageChangeListener(PageChangeListener listener) {
        if(pageChangeListeners ==null){
            pageChangeListeners = new ArrayList<PageChangeListener>();
        }
        // Duplicates are kept, so a listener added twice is called twice per dispatch.
        pageChangeListeners.add(listener);
    }

    /**
     * When the static flag is on, both velocities are clamped to -8000..8000 before reaching
     * super.fling; when off they pass through unchanged.
     */
    @Override
    public boolean fling(int velocityX, int velocityY){
        if(enableLimitVelocity){
            velocityX=limitVelocity(velocityX);
            velocityY=limitVelocity(velocityY);
        }
        return super.fling(velocityX, velocityY);
    }

    public void removeOnPageChangeListener(PageChangeListener listener) {
        if(this.pageChangeListeners !=null) {
            // Removes only the first matching entry; a listener never added, or a list never
            // created, makes this a no-op.
            this.pageChangeListeners.remove(listener);
        }
    }

    /**
     * 设置单个页面切换监听器，会替换之前设置的监听器
     * @param listener 要设置的监听器
     */
    public void setOnPageChangeListener(PageChangeListener listener) {
        // Passing null stops the single listener without touching the list.
        this.pageListener = listener;
    }
}
