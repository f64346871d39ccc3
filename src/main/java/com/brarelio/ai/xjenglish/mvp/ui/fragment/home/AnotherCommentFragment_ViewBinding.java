/*
 * Binds the collection fragment's swipe layout, list and empty image by id into its fields, and
 * nulls them on unbind. Each lookup raises an error naming the quoted field when the id is missing
 * or the view has another type.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class AnotherCommentFragment_ViewBinding implements Unbinder {
    private AnotherCommentFragment target;

    @UiThread
    public AnotherCommentFragment_ViewBinding(AnotherCommentFragment target, View source) {
        this.target = target;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_another_comment_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_another_comment_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mImageViewEmpt = Utils.findRequiredViewAsType(source, R.id.image_iwords_collect, "field 'mImageViewEmpt'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnotherCommentFragment target = this.target;
        // The first unbind clears target, so a second call stops here with IllegalStateException
        // before touching the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mImageViewEmpt = null;
    }
}
