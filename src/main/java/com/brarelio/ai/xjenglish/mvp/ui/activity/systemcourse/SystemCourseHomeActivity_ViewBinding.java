/*
 * Binds SystemCourseHomeActivity's four view fields (title layout, recycler, close icon, "more"
 * icon) from the inflated layout and clears them on unbind. Each lookup is required, so a missing
 * id or wrong view type fails in the constructor. unbind may be called only once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class SystemCourseHomeActivity_ViewBinding implements Unbinder {
    private SystemCourseHomeActivity target;

    @UiThread
    public SystemCourseHomeActivity_ViewBinding(SystemCourseHomeActivity target, View source) {
        this.target = target;

        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.systemcourse_home_title, "field 'mRelativeLayout'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.systemcourse_home_recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.systemcourse_home_close, "field 'mImageViewClose'", ImageView.class);
        target.mImageViewMore = Utils.findRequiredViewAsType(source, R.id.iv_systemcourse_home_more, "field 'mImageViewMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemCourseHomeActivity target = this.target;
        // The target is nulled before the fields are cleared, so a repeated unbind throws rather
        // than clearing an already released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRelativeLayout = null;
        target.mRecyclerView = null;
        target.mImageViewClose = null;
        target.mImageViewMore = null;
    }
}
