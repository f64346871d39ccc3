/*
 * A ListView that asks to be as tall as all of its rows need, rather than a height limited by its
 * parent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defstyr) {
        super(context, attrs, defstyr);
    }

    @Override
    protected void onMeasure(int widhtMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound lets ListView measure its full content height; the shift by
        // two keeps the size within the bits a MeasureSpec can hold.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widhtMeasureSpec, expandSpec);
    }

}
