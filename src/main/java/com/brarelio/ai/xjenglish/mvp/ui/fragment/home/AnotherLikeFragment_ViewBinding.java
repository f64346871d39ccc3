/*
 * Binds AnotherLikeFragment's three view fields to views looked up by id in the inflated layout,
 * and clears them again on unbind.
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

public class AnotherLikeFragment_ViewBinding implements Unbinder {
  private AnotherLikeFragment target;

  @UiThread
  public AnotherLikeFragment_ViewBinding(AnotherLikeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // type, naming the field in the message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_another_like_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_another_like_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mImageViewEmpt = Utils.findRequiredViewAsType(source, R.id.tv_empt, "field 'mImageViewEmpt'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnotherLikeFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views of a destroyed layout.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mImageViewEmpt = null;
  }
}
