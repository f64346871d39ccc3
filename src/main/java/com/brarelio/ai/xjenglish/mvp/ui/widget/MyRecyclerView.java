/*
 * RecyclerView that leaves interception as inherited and overrides only its own touch handling, so
 * item views can still receive taps the list does not intercept.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // consumes every touch without scrolling
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
