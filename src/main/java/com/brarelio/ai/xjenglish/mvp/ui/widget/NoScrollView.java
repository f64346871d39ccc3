/*
 * ScrollView that scales every fling velocity down by 1000, so scrolling stops almost as soon as
 * the finger lifts while dragging works as usual.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NoScrollView extends ScrollView {
    public NoScrollView(Context context) {
        super(context);
    }

    public NoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Example: a 5000 px/s fling becomes 5 px/s.
     */
    @Override
    public void fling(int velocityY) {
        super.fling(velocityY / 1000);
    }

}
