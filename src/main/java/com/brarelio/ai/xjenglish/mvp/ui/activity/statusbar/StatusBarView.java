/*
 * A plain View subclass that adds no behaviour; its two constructors pass straight through, so it
 * can be created in code or inflated from XML with attributes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 状态栏占位符
 */
public class StatusBarView extends View {
    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
