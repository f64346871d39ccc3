/*
 * Looks up the six views of the homework question page in the given root view and stores them in
 * the activity's fields, failing if any id is missing or of the wrong type. unbind clears every
 * field and may run only once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class ieltsHomeWorkQuestActivity_ViewBinding implements Unbinder {
  private ieltsHomeWorkQuestActivity target;

  @UiThread
  public ieltsHomeWorkQuestActivity_ViewBinding(ieltsHomeWorkQuestActivity target, View source) {
    this.target = target;

    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mImageViewBack'", ImageView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTextViewTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.vg_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    target.mLayoutButton = Utils.findRequiredViewAsType(source, R.id.bottom_button, "field 'mLayoutButton'", RelativeLayout.class);
    target.mTextViewButton = Utils.findRequiredViewAsType(source, R.id.buttom_text, "field 'mTextViewButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ieltsHomeWorkQuestActivity target = this.target;
    // A second unbind finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewBack = null;
    target.mTextViewTitle = null;
    target.mRecyclerView = null;
    target.mLayoutBottom = null;
    target.mLayoutButton = null;
    target.mTextViewButton = null;
  }
}
