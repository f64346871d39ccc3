/*
 * Binds the views of the last-exam result screen onto an IeltsLastExamActivity and later releases
 * them, acting as a ButterKnife Unbinder. The constructor looks up each view by id in the given
 * source view and assigns it to the matching activity field, so those fields can be used only
 * after construction. unbind clears the same fields and drops the held activity, and it can
 * succeed once per binding. Both the constructor and unbind are meant to run on the UI thread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar;

public class IeltsLastExamActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs. It is null afterwards, which is how a second
   * unbind is detected.
   */
  private IeltsLastExamActivity target;

  @UiThread
  public IeltsLastExamActivity_ViewBinding(IeltsLastExamActivity target, View source) {
    this.target = target;

    // Each quoted field description is used only in the error message, so it must name the field
    // being assigned for that message to point at the right place.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mImageViewBack'", ImageView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mLayoutContent'", RelativeLayout.class);
    target.mLayoutEmpt = Utils.findRequiredViewAsType(source, R.id.ll_empt, "field 'mLayoutEmpt'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_score, "field 'mScrollView'", ScrollView.class);
    target.mCirclePercentBar = Utils.findRequiredViewAsType(source, R.id.circlePercentBar, "field 'mCirclePercentBar'", CirclePercentBar.class);
    target.mTextViewLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'mTextViewLastTime'", TextView.class);
    target.mTextViewPro = Utils.findRequiredViewAsType(source, R.id.tv_pro, "field 'mTextViewPro'", TextView.class);
    target.mTextViewProScore = Utils.findRequiredViewAsType(source, R.id.tv_pro_score, "field 'mTextViewProScore'", TextView.class);
    target.mProgressBarPro = Utils.findRequiredViewAsType(source, R.id.progressBarPro, "field 'mProgressBarPro'", ContentLoadingProgressBar.class);
    target.mTextViewVoc = Utils.findRequiredViewAsType(source, R.id.tv_voc, "field 'mTextViewVoc'", TextView.class);
    target.mTextViewVocScore = Utils.findRequiredViewAsType(source, R.id.tv_voc_score, "field 'mTextViewVocScore'", TextView.class);
    target.mProgressBarVoc = Utils.findRequiredViewAsType(source, R.id.progressBarVoc, "field 'mProgressBarVoc'", ContentLoadingProgressBar.class);
    target.mTextViewGra = Utils.findRequiredViewAsType(source, R.id.tv_gra, "field 'mTextViewGra'", TextView.class);
    target.mTextViewGraScore = Utils.findRequiredViewAsType(source, R.id.tv_gra_score, "field 'mTextViewGraScore'", TextView.class);
    target.mProgressBarGra = Utils.findRequiredViewAsType(source, R.id.progressBarGra, "field 'mProgressBarGra'", ContentLoadingProgressBar.class);
    target.mTextViewFlu = Utils.findRequiredViewAsType(source, R.id.tv_flu, "field 'mTextViewFlu'", TextView.class);
    target.mTextViewFluScore = Utils.findRequiredViewAsType(source, R.id.tv_flu_score, "field 'mTextViewFluScore'", TextView.class);
    target.mProgressBarFlu = Utils.findRequiredViewAsType(source, R.id.progressBarFlu, "field 'mProgressBarFlu'", ContentLoadingProgressBar.class);
    target.mTextViewExamAgin = Utils.findRequiredViewAsType(source, R.id.tv_button_agin, "field 'mTextViewExamAgin'", TextView.class);
    target.mLayoutBtn = Utils.findRequiredViewAsType(source, R.id.rl_bottom_button, "field 'mLayoutBtn'", RelativeLayout.class);
    target.mTextViewBtnDesc = Utils.findRequiredViewAsType(source, R.id.tv_button_desc, "field 'mTextViewBtnDesc'", TextView.class);
    target.mLayoutDialog = Utils.findRequiredViewAsType(source, R.id.rl_dialog, "field 'mLayoutDialog'", RelativeLayout.class);
    target.mTextViewCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTextViewCountDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before the views are cleared. A repeated call then
    // fails with "Bindings already cleared." instead of quietly clearing an activity that was
    // already released.
    IeltsLastExamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields cleared here must match the ones assigned in the constructor. Any view left set
    // stays reachable from the activity after unbind.
    target.mImageViewBack = null;
    target.mLayoutContent = null;
    target.mLayoutEmpt = null;
    target.mScrollView = null;
    target.mCirclePercentBar = null;
    target.mTextViewLastTime = null;
    target.mTextViewPro = null;
    target.mTextViewProScore = null;
    target.mProgressBarPro = null;
    target.mTextViewVoc = null;
    target.mTextViewVocScore = null;
    target.mProgressBarVoc = null;
    target.mTextViewGra = null;
    target.mTextViewGraScore = null;
    target.mProgressBarGra = null;
    target.mTextViewFlu = null;
    target.mTextViewFluScore = null;
    target.mProgressBarFlu = null;
    target.mTextViewExamAgin = null;
    target.mLayoutBtn = null;
    target.mTextViewBtnDesc = null;
    target.mLayoutDialog = null;
    target.mTextViewCountDown = null;
  }
}
