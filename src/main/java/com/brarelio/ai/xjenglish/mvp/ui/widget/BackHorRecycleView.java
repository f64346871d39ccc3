/*
 * A RecyclerView that, while scrolled to its left or right end, lets the finger drag the whole
 * view sideways and then slides it back. handleTouch saves the view's bounds on the first drag at
 * an edge and moves the layout by half of each finger step. On release it calls animateBack, which
 * translates the view back over 200 ms and restores the saved bounds. isIdle blocks touch handling
 * while that animation runs.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class BackHorRecycleView extends RecyclerView {

    private Rect originalBounds = new Rect();
    private View contentView;// 需要移动的View
    private float lastTouchX;// 手指按下，上次移动的坐标
    private boolean isIdle = true;// 判定是否空闲

    /**
     *  移动的View动画效果
     */
    private void animateBack() {

        // Animates from the current spot to the saved left edge; a view dragged to left -30
        // translates by +30. Only the drawing moves, so onAnimationEnd resets the real layout.
        TranslateAnimation anim = new TranslateAnimation(0, originalBounds.left
                - contentView.getLeft(), 0, 0);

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

                // An empty rect means no drag is in progress, so the next edge drag records fresh
                // bounds.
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
                lastTouchX = ev.getX();
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // 0 stands for no previous point, as set on UP, so the first move yields a step of
                // 0.
                float originalX = lastTouchX == 0 ? ev.getX() : lastTouchX;

                float currentX = ev.getX();
                final int lastX = (int) (originalX - currentX);
                lastTouchX = currentX;
                if (isAtEdge()) {
                    // Half the finger step, truncated toward zero: moving from x 100 to 80 gives
                    // 20 and shifts the view 10 px left, while a 1 px step moves nothing.
                    int isneed = lastX/2;
                    Log.i("tag","isneed======"+isneed);
                    // 初始化左右值
                    if (originalBounds.isEmpty()) {
                        originalBounds.set(contentView.getLeft(),
                                contentView.getTop(), contentView.getRight(),
                                contentView.getBottom());
                    }
                    // 移动布局
                    contentView.layout(contentView.getLeft() - isneed,
                            contentView.getTop(), contentView.getRight()
                                    - isneed, contentView.getBottom());

                } else {
                    super.onTouchEvent(ev);
                }
                break;

            case MotionEvent.ACTION_UP:
                lastTouchX = 0;
                if (!originalBounds.isEmpty()) animateBack();
                super.onTouchEvent(ev);
                break;

            default:
                break;
        }
    }

    /**
     *  判断是否到达边界
     */
    private boolean isAtEdge() {
        // At an edge when the list's scroll offset is 0 or equals its scroll range less the visible
        // extent.
        int maxScrollX = (computeHorizontalScrollRange() - computeHorizontalScrollExtent());
        // Example: range 1000 and extent 400 give a maximum of 600, so offsets 0 and 600 both
        // count as edges.
        int scrollX = computeHorizontalScrollOffset();
        boolean atEdge = (scrollX == 0 || scrollX == maxScrollX);
        return atEdge;
    }

    public BackHorRecycleView(Context context) {
        super(context);
    }

    public BackHorRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Assigned only on inflation, so an instance built in code keeps contentView null and
        // onTouchEvent defers entirely to RecyclerView.
        contentView = this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every gesture away from the children, so all of it reaches
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }
}
