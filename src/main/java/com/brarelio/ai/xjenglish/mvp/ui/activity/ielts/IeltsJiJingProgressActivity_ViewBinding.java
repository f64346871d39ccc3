/*
 * Connects each bound field of the progress activity to its view in the layout and later
 * disconnects them. The constructor looks up every id in the given root view and checks its type,
 * so a missing view or wrong type fails at bind time rather than at first use. unbind clears the
 * target and every field, and the cleared target makes a second unbind throw.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar;

/**
 * Holds the one activity it bound until unbind releases it.
 */
public class IeltsJiJingProgressActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  private IeltsJiJingProgressActivity target;

  @UiThread
  public IeltsJiJingProgressActivity_ViewBinding(IeltsJiJingProgressActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // is there only to name the field in that error.
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.tv_name_plan, "field 'mTextViewName'", TextView.class);
    target.mTextViewScore = Utils.findRequiredViewAsType(source, R.id.tv_score_plan, "field 'mTextViewScore'", TextView.class);
    target.mTextViewFluency = Utils.findRequiredViewAsType(source, R.id.tv_plan_fluency, "field 'mTextViewFluency'", TextView.class);
    target.mTextViewPron = Utils.findRequiredViewAsType(source, R.id.tv_plan_pron, "field 'mTextViewPron'", TextView.class);
    target.mTextViewGram = Utils.findRequiredViewAsType(source, R.id.tv_plan_gram, "field 'mTextViewGram'", TextView.class);
    target.mTextViewVoca = Utils.findRequiredViewAsType(source, R.id.tv_plan_voca, "field 'mTextViewVoca'", TextView.class);
    target.mTextViewProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress_perc, "field 'mTextViewProgress'", TextView.class);
    target.mTextViewProgressTitle = Utils.findRequiredViewAsType(source, R.id.tv_progress_title, "field 'mTextViewProgressTitle'", TextView.class);
    target.mTextViewPart1 = Utils.findRequiredViewAsType(source, R.id.tv_part1_progress, "field 'mTextViewPart1'", TextView.class);
    target.mTextViewPart2 = Utils.findRequiredViewAsType(source, R.id.tv_part2_progress, "field 'mTextViewPart2'", TextView.class);
    target.mTextViewPart3 = Utils.findRequiredViewAsType(source, R.id.tv_part3_progress, "field 'mTextViewPart3'", TextView.class);
    // The rings are cast to the custom CirclePercentBar, so the layout must use that view class
    // for these ids.
    target.mCirclePercentBar1 = Utils.findRequiredViewAsType(source, R.id.circle_bar_part1, "field 'mCirclePercentBar1'", CirclePercentBar.class);
    target.mCirclePercentBar2 = Utils.findRequiredViewAsType(source, R.id.circle_bar_part2, "field 'mCirclePercentBar2'", CirclePercentBar.class);
    target.mCirclePercentBar3 = Utils.findRequiredViewAsType(source, R.id.circle_bar_part3, "field 'mCirclePercentBar3'", CirclePercentBar.class);
    target.mProgressBarPro = Utils.findRequiredViewAsType(source, R.id.pb_total_progress, "field 'mProgressBarPro'", ContentLoadingProgressBar.class);
    target.mButtonClose = Utils.findRequiredViewAsType(source, R.id.rl_button_close, "field 'mButtonClose'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so it can be checked and cleared before the views are dropped.
    IeltsJiJingProgressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the exception above instead of clearing the fields
    // twice.
    this.target = null;

    // Nulling each field lets the activity stop holding its views once bindings are released.
    target.mTextViewName = null;
    target.mTextViewScore = null;
    target.mTextViewFluency = null;
    target.mTextViewPron = null;
    target.mTextViewGram = null;
    target.mTextViewVoca = null;
    target.mTextViewProgress = null;
    target.mTextViewProgressTitle = null;
    target.mTextViewPart1 = null;
    target.mTextViewPart2 = null;
    target.mTextViewPart3 = null;
    target.mCirclePercentBar1 = null;
    target.mCirclePercentBar2 = null;
    target.mCirclePercentBar3 = null;
    target.mProgressBarPro = null;
    target.mButtonClose = null;
  }
}
