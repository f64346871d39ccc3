/*
 * Butter Knife binding for the end-of-evaluation fragment. The constructor looks up the close icon
 * and the recommend button in the inflated view and stores them in the fragment's fields. unbind
 * nulls those fields again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class EvluationEndFragmentFragment_ViewBinding implements Unbinder
{
    private EvluationEndFragmentFragment target;

    @UiThread
    public EvluationEndFragmentFragment_ViewBinding(EvluationEndFragmentFragment target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has the wrong view
        // type. The quoted field name is used in that error message.
        target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_pass_close, "field 'mImageViewClose'", ImageView.class);
        target.mButtonRecommend = Utils.findRequiredViewAsType(source, R.id.evluation_pass_recommend, "field 'mButtonRecommend'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        EvluationEndFragmentFragment target = this.target;
        // Clearing target first makes a second unbind call fail instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageViewClose = null;
        target.mButtonRecommend = null;
    }
}
