/*
 * Binds the four view fields of NodeListActivity to views found by ID in the given source, and
 * clears them again on unbind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.redbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class NodeListActivity_ViewBinding implements Unbinder {
  private NodeListActivity target;

  @UiThread
  public NodeListActivity_ViewBinding(NodeListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or of another type, naming the field in
    // the message.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mImageViewBack'", ImageView.class);
    target.mTextViewSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTextViewSubject'", TextView.class);
    target.mTextViewDiamondNumber = Utils.findRequiredViewAsType(source, R.id.tv_diamond_number, "field 'mTextViewDiamondNumber'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_red_book_node, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NodeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw the exception above rather
    // than silently succeed.
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.mImageViewBack = null;
    target.mTextViewSubject = null;
    target.mTextViewDiamondNumber = null;
    target.mRecyclerView = null;
  }
}
