/*
 * Connects the activity's view fields to their views in the inflated layout and clears them again.
 * The constructor looks up each view by id and checks that it exists and has the expected type
 * before assigning it to the activity. unbind must run only once, because the target reference is
 * cleared on the first call. Field names in the lookup messages are the ones reported when a view
 * is missing.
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

public class IeltsJiJingPlanListActivityActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; it is null once unbind has run.
   */
  private IeltsJiJingPlanListActivityActivity target;

  @UiThread
  public IeltsJiJingPlanListActivityActivity_ViewBinding(
      IeltsJiJingPlanListActivityActivity target, View source) {
    this.target = target;

    // Each lookup throws right away if the id is missing from source or is a different view type,
    // so a layout mismatch fails at binding time rather than on a later click.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mImageViewBack'", ImageView.class);
    target.mTextViewNowDay = Utils.findRequiredViewAsType(source, R.id.tv_now_day, "field 'mTextViewNowDay'", TextView.class);
    target.mTextViewLastDay = Utils.findRequiredViewAsType(source, R.id.tv_last_day, "field 'mTextViewLastDay'", TextView.class);
    target.mTextViewNextDay = Utils.findRequiredViewAsType(source, R.id.tv_next_day, "field 'mTextViewNextDay'", TextView.class);
    target.mLayoutPart1 = Utils.findRequiredViewAsType(source, R.id.rl_part1, "field 'mLayoutPart1'", RelativeLayout.class);
    target.mLayoutPart2 = Utils.findRequiredViewAsType(source, R.id.rl_part2, "field 'mLayoutPart2'", RelativeLayout.class);
    target.mTextViewPart1 = Utils.findRequiredViewAsType(source, R.id.tv_part1, "field 'mTextViewPart1'", TextView.class);
    target.mTextViewPart2 = Utils.findRequiredViewAsType(source, R.id.tv_part2, "field 'mTextViewPart2'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutButton = Utils.findRequiredViewAsType(source, R.id.rl_report_plan, "field 'mLayoutButton'", RelativeLayout.class);
    target.mTextViewButton = Utils.findRequiredViewAsType(source, R.id.tv_report_plan, "field 'mTextViewButton'", TextView.class);
  }

  /**
   * Clears every bound field so the activity no longer holds its views. A second call throws
   * IllegalStateException because the target has already been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    IeltsJiJingPlanListActivityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewBack = null;
    target.mTextViewNowDay = null;
    target.mTextViewLastDay = null;
    target.mTextViewNextDay = null;
    target.mLayoutPart1 = null;
    target.mLayoutPart2 = null;
    target.mTextViewPart1 = null;
    target.mTextViewPart2 = null;
    target.mRecyclerView = null;
    target.mLayoutButton = null;
    target.mTextViewButton = null;
  }
}
