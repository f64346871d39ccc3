/*
 * Binds SelectPartActivityActivity's four view fields (recycler, close icon, name text, background
 * picture) from the inflated layout and clears them again. The constructor looks up each id in
 * source; a missing view or one of another type fails there. unbind may run only once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class SelectPartActivityActivity_ViewBinding implements Unbinder {
    private SelectPartActivityActivity target;

    @UiThread
    public SelectPartActivityActivity_ViewBinding(SelectPartActivityActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectpart_select_recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.selectpart_select_close, "field 'mImageViewClose'", ImageView.class);
        target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.tv_selectpart_name, "field 'mTextViewName'", TextView.class);
        target.mImageViewPic = Utils.findRequiredViewAsType(source, R.id.iv_selectpart_pic, "field 'mImageViewPic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPartActivityActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mImageViewClose = null;
        target.mTextViewName = null;
        target.mImageViewPic = null;
    }
}
