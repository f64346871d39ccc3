/*
 * An empty-state LoadSir callback. It shows layout_empty by default, or any layout id given to the
 * int constructor, and passes taps on to the reload listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.callback;

import android.content.Context;
import android.view.View;

import com.brarelio.ai.xjenglish.R;
import com.kingja.loadsir.callback.Callback;

public class EmptyCallback extends Callback {
    private int mLayoutId = R.layout.layout_empty;

    public EmptyCallback() {
    }

    /**
     * The id replaces the default before LoadSir calls onCreateView, so any layout resource can
     * serve as this screen's empty state.
     */
    public EmptyCallback(int backLayoutId) {
        this.mLayoutId = backLayoutId;

    }

    @Override
    protected int onCreateView() {
        return mLayoutId;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
