/*
 * An EditText that, during a drag, asks its ancestors not to intercept touches. Dragging inside it
 * then scrolls its own text rather than the enclosing scroll container.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText如何在scrollview滑动
 * EditText内容过多看时需滑动EditText，而界面的的其他内容的滑动由scrollview来控制，需要在手势移动的时候进行处理
 */
public class ScrollEditText extends AppCompatEditText {

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //触摸上翻下的处理，实现editext滑动，不会影响其他内容的滑动
        if(event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // The request travels up through every ancestor, and the framework clears it at the
            // next gesture. The DOWN event is not affected, so it is only the first MOVE that
            // reaches this view that takes effect.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
