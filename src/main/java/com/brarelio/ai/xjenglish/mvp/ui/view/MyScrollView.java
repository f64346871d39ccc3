/*
 * A ScrollView whose touch scrolling can be switched off at runtime through setCanScroll; it
 * starts enabled.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
    boolean canScroll = true;
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, the event is reported as consumed without reaching ScrollView's handling,
        // so dragging does not scroll the content.
        if(canScroll)
        return super.onTouchEvent(ev);
        else
            return true;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
