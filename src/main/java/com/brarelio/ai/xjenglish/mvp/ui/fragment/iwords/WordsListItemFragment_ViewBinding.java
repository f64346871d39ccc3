/*
 * Binds this fragment's loading, failure and list views from its inflated layout into its fields
 * and clears them again on unbind. The constructor fills each field by layout id, and unbind sets
 * the same fields to null and forbids a second unbind, which is why the fragment null-checks these
 * views before using them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class WordsListItemFragment_ViewBinding implements Unbinder {

    private WordsListItemFragment target;

    @UiThread
    public WordsListItemFragment_ViewBinding(WordsListItemFragment target, View source) {
        this.target = target;

        target.mLayoutDataLoading = Utils.findRequiredViewAsType(source,
                R.id.rl_ilisten_data_loading, "field 'mLayoutDataLoading'", RelativeLayout.class);
        target.mAnimationViewLoading = Utils.findRequiredViewAsType(source,
                R.id.lav_ilisten_data_loading, "field 'mAnimationViewLoading'", LottieAnimationView.class);
        target.mLayoutDataLoadFail = Utils.findRequiredViewAsType(source,
                R.id.rl_ilisten_data_load_fail, "field 'mLayoutDataLoadFail'", RelativeLayout.class);
        target.mButtonDataLoadFail = Utils.findRequiredViewAsType(source,
                R.id.bt_ilisten_data_load_fail, "field 'mButtonDataLoadFail'", Button.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.words_list_recycler, "field 'mRecyclerView'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        WordsListItemFragment target = this.target;
        // target is cleared on the first unbind, so a second call fails here instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, code that touches these fields sees null, so the fragment's show and hide
        // methods check for null first.
        target.mLayoutDataLoading = null;
        target.mAnimationViewLoading = null;
        target.mLayoutDataLoadFail = null;
        target.mButtonDataLoadFail = null;
        target.mRecyclerView = null;

    }
}
