/*
 * Connects the activity's view fields to the views of the inflated layout and releases them again.
 * The constructor looks up each id in source with the required-view helpers, so a missing view, or
 * one of the wrong type, fails at binding time instead of later in initData(). unbind() nulls the
 * same fields, so any use of them afterwards sees null.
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

public class IeltsSetFlagActivity_ViewBinding implements Unbinder {
  private IeltsSetFlagActivity target;

  /**
   * Every field is looked up in source by its R.id, and the string names the field in the error
   * raised when that view is missing.
   */
  @UiThread
  public IeltsSetFlagActivity_ViewBinding(final IeltsSetFlagActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mImageViewBack'", ImageView.class);
    target.mRecyclerViewScoreNow = Utils.findRequiredViewAsType(source, R.id.rv_score_now, "field 'mRecyclerViewScoreNow'", RecyclerView.class);
    target.mRecyclerViewScore = Utils.findRequiredViewAsType(source, R.id.rv_score, "field 'mRecyclerViewScore'", RecyclerView.class);
    target.mRecyclerViewTime = Utils.findRequiredViewAsType(source, R.id.rv_time, "field 'mRecyclerViewTime'", RecyclerView.class);
    target.mLayoutButton = Utils.findRequiredViewAsType(source, R.id.rl_bottom_button, "field 'mLayoutButton'", RelativeLayout.class);
    target.mTextButtonDesc = Utils.findRequiredViewAsType(source, R.id.tv_button_desc, "field 'mTextButtonDesc'", TextView.class);
    target.mTextViewTittleDesc = Utils.findRequiredViewAsType(source, R.id.tv_tittle_desc, "field 'mTextViewTittleDesc'", TextView.class);
    target.mTextViewScoreDesc = Utils.findRequiredViewAsType(source, R.id.tv_score_desc, "field 'mTextViewScoreDesc'", TextView.class);
    target.mTextViewScoreDescNow = Utils.findRequiredViewAsType(source, R.id.tv_score_desc_now, "field 'mTextViewScoreDescNow'", TextView.class);
  }

  /**
   * The binding can be cleared only once: the first call drops the target reference, so a second
   * call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    IeltsSetFlagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_bar = null;
    target.mImageViewBack = null;
    target.mRecyclerViewScoreNow = null;
    target.mRecyclerViewScore = null;
    target.mRecyclerViewTime = null;
    target.mLayoutButton = null;
    target.mTextButtonDesc = null;
    target.mTextViewTittleDesc = null;
    target.mTextViewScoreDesc = null;
    target.mTextViewScoreDescNow = null;
  }
}
