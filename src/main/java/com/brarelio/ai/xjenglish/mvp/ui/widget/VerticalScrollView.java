/*
 * A ScrollView that declines to intercept a gesture while its movement is more horizontal than
 * vertical, leaving sideways swipes to child views.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    /**
     * Where the current gesture began, set on ACTION_DOWN; each move is measured from here, not
     * from the previous event.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float startX = ev.getX();
        float startY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = startX;
                touchDownY = startY;
                break;

            case MotionEvent.ACTION_MOVE:
                //左右滑动不中断，上下滑动中断
                if (Math.abs(startX - touchDownX) > Math.abs(startY - touchDownY)) {
                    return false;
                }
        }
        // Down, vertical-leaning moves and other actions use ScrollView's own interception.
        return super.onInterceptTouchEvent(ev);
    }
}
