/*
 * A NestedScrollView that, at its top or bottom scroll position, lets the finger pull its first
 * child up or down and then animates it back. handleTouch saves the child's bounds on the first
 * edge drag and shifts the child by half of each finger step. On release it calls animateBack,
 * which translates the child back over 200 ms and restores the saved bounds. isIdle makes touches
 * ignored until that animation ends.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class BackScrollView extends NestedScrollView {

    private Rect originalBounds = new Rect();
    private View contentView;// 需要移动的View
    private float lastTouchY;// 手指按下，上次移动的坐标
    private boolean isIdle = true;// 判定是否空闲

    /**
     *  移动的View动画效果
     */
    private void animateBack() {

        // Only the drawing moves during the animation; onAnimationEnd then lays the child out at
        // the saved bounds.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, originalBounds.top
                - contentView.getTop());

        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isIdle = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.clearAnimation();
                contentView.layout(originalBounds.left, originalBounds.top,
                        originalBounds.right, originalBounds.bottom);

                originalBounds.setEmpty();

                isIdle = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(anim);
    }

    private void handleTouch(MotionEvent ev) {
        if (!isIdle) {
            return;
        }

        // 当前触摸事件事件
        final int action = ev.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Zero means no prior point, so the first move after UP gives a step of 0.
                float originalY = lastTouchY == 0 ? ev.getY() : lastTouchY;

                float currentY = ev.getY();
                // Example: finger moving from y 100 to 140 gives -40, so the child moves down by
                // 20 px.
                final int lastY = (int) (originalY - currentY);
                lastTouchY = currentY;
                if (isAtEdge()) {
                    // 初始化左右值
                    if (originalBounds.isEmpty()) {
                        originalBounds.set(contentView.getLeft(),
                                contentView.getTop(), contentView.getRight(),
                                contentView.getBottom());
                    }

                    // 移动布局
                    contentView.layout(contentView.getLeft(),
                            contentView.getTop() - lastY / 2,
                            contentView.getRight(),
                            contentView.getBottom() - lastY / 2);
                } else {
                    super.onTouchEvent(ev);
                }
                break;

            case MotionEvent.ACTION_UP:
                lastTouchY = 0;
                if (hasMoved())
                    animateBack();
                super.onTouchEvent(ev);
                break;

            default:
                break;
        }
    }

    /**
     * Bounds are saved only during an edge drag, so a non-empty rect means the child was shifted.
     */
    private boolean hasMoved() {
        return !originalBounds.isEmpty();
    }

    /**
     *  判断是否到达边界
     */
    private boolean isAtEdge() {
        // Example: a child 2000 high in a view 800 high gives 1200, so scrollY 0 or 1200 counts as
        // an edge.
        int maxScrollY = (contentView.getMeasuredHeight() - getHeight());
        int scrollY = getScrollY();
        boolean atAge = (scrollY == 0 || scrollY == maxScrollY);
        return atAge;
    }

    public BackScrollView(Context context) {
        super(context);
    }

    public BackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child present at inflation becomes the moved view; with none, contentView
        // stays null and touches go straight to NestedScrollView.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        handleTouch(ev);
        // Always claims the event; super sees only what handleTouch forwards, and nothing while
        // the animation runs.
        return true;
    }
}
