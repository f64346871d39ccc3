/*
 * Binds the activity's six view fields to views found by id inside a source view, and clears them
 * again on unbind. The constructor must run before the activity touches those fields. unbind may
 * be called only once, because it drops its target reference and throws on a second call.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class OldListenListActivity_ViewBinding implements Unbinder {
    private OldListenListActivity target;

    @UiThread
    public OldListenListActivity_ViewBinding(OldListenListActivity target, View source) {
        this.target = target;

        // Fails with an error naming the quoted field if the id is missing or the view has a
        // different type.
        target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.italk_list_back, "field 'mImageViewBack'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.italk_list_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mLayoutDataLoading = Utils.findRequiredViewAsType(source, R.id.rl_ilisten_data_loading, "field 'mLayoutDataLoading'", RelativeLayout.class);
        target.mAnimationViewLoading = Utils.findRequiredViewAsType(source, R.id.lav_ilisten_data_loading, "field 'mAnimationViewLoading'", LottieAnimationView.class);
        target.mLayoutDataLoadFail = Utils.findRequiredViewAsType(source, R.id.rl_ilisten_data_load_fail, "field 'mLayoutDataLoadFail'", RelativeLayout.class);
        target.mButtonDataLoadFail = Utils.findRequiredViewAsType(source, R.id.bt_ilisten_data_load_fail, "field 'mButtonDataLoadFail'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OldListenListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated unbind fail the check above.
        this.target = null;

        // After this the activity's view fields are null, which the null checks in stopListen and
        // onListenFinished tolerate.
        target.mImageViewBack = null;
        target.mRecyclerView = null;
        target.mLayoutDataLoading = null;
        target.mAnimationViewLoading = null;
        target.mLayoutDataLoadFail = null;
        target.mButtonDataLoadFail = null;
    }
}
