/*
 * Abstract LinearLayout root for every detail block. Subclasses implement release to free whatever
 * they play, and may override onBackPressed, whose default of false leaves the back press to the
 * caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class LayoutOneActionDetailView  extends LinearLayout {

    public LayoutOneActionDetailView(Context context) {
        super(context, null);
    }

    public LayoutOneActionDetailView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }


    public LayoutOneActionDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public abstract void release();

    public boolean onBackPressed() {
        return false;
    }
}
