/*
 * Connects the activity's view fields to the views of a layout and later releases them. The
 * constructor looks up each id in source, checks its type and stores the view in the matching
 * field of target. unbind clears every field and the target reference, and it may be called only
 * once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class EvluationHistoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private EvluationHistoryDetailActivity target;

  /**
   * Runs on the UI thread. source is the root view that must contain every id looked up below.
   */
  @UiThread
  public EvluationHistoryDetailActivity_ViewBinding(EvluationHistoryDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist and to be of the stated class. The quoted string
    // names the field, so a failure says which one is missing or of the wrong type. These field
    // names must stay in step with the activity's fields.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_evluation_result_back, "field 'mImageViewBack'", ImageView.class);
    target.mCardViewResult = Utils.findRequiredViewAsType(source, R.id.cv_evluation_result_card, "field 'mCardViewResult'", CardView.class);
    target.mTextViewGoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_evluation_result_good_title, "field 'mTextViewGoodTitle'", TextView.class);
    target.mTextViewBadTitle = Utils.findRequiredViewAsType(source, R.id.tv_evluation_result_bad_title, "field 'mTextViewBadTitle'", TextView.class);
    target.mTextViewShare = Utils.findRequiredViewAsType(source, R.id.tv_evluation_result_share, "field 'mTextViewShare'", TextView.class);
    target.mTextViewEnd = Utils.findRequiredViewAsType(source, R.id.tv_evluation_result_end, "field 'mTextViewEnd'", TextView.class);
    target.mTextViewLevelNumber = Utils.findRequiredViewAsType(source, R.id.tv_evluation_result_level_number, "field 'mTextViewLevelNumber'", TextView.class);
    target.mTextViewLevelDesc = Utils.findRequiredViewAsType(source, R.id.tv_evluation_result_level_desc, "field 'mTextViewLevelDesc'", TextView.class);
    target.mTextViewBackGood = Utils.findRequiredViewAsType(source, R.id.tv_evluation_result_good_desc, "field 'mTextViewBackGood'", TextView.class);
    target.mTextViewBackBad = Utils.findRequiredViewAsType(source, R.id.tv_evluation_result_back_bad, "field 'mTextViewBackBad'", TextView.class);
    target.mTextViewJiBai = Utils.findRequiredViewAsType(source, R.id.tv_evluation_result_jibai, "field 'mTextViewJiBai'", TextView.class);
    target.mProgressBarTingLi = Utils.findRequiredViewAsType(source, R.id.pb_evluation_result_tingli, "field 'mProgressBarTingLi'", ProgressBar.class);
    target.mProgressBarFaYin = Utils.findRequiredViewAsType(source, R.id.pb_evluation_result_fayin, "field 'mProgressBarFaYin'", ProgressBar.class);
    target.mProgressBarCiHui = Utils.findRequiredViewAsType(source, R.id.pb_evluation_result_cihui, "field 'mProgressBarCiHui'", ProgressBar.class);
    target.mProgressBarYuFa = Utils.findRequiredViewAsType(source, R.id.pb_evluation_result_yufa, "field 'mProgressBarYuFa'", ProgressBar.class);
    target.mProgressBarLiuLiDu = Utils.findRequiredViewAsType(source, R.id.pb_evluation_result_liuliu, "field 'mProgressBarLiuLiDu'", ProgressBar.class);
    target.mTextViewPingJia = Utils.findRequiredViewAsType(source, R.id.tv_evluation_result_pingjia, "field 'mTextViewPingJia'", TextView.class);
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.lav_evluation_result_pingce, "field 'mAnimationView'", LottieAnimationView.class);
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    EvluationHistoryDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    // Nulling every field drops the activity's references to the layout's views. The activity must
    // not use these fields after unbind.
    target.mImageViewBack = null;
    target.mCardViewResult = null;
    target.mTextViewGoodTitle = null;
    target.mTextViewBadTitle = null;
    target.mTextViewShare = null;
    target.mTextViewEnd = null;
    target.mTextViewLevelNumber = null;
    target.mTextViewLevelDesc = null;
    target.mTextViewBackGood = null;
    target.mTextViewBackBad = null;
    target.mTextViewJiBai = null;
    target.mProgressBarTingLi = null;
    target.mProgressBarFaYin = null;
    target.mProgressBarCiHui = null;
    target.mProgressBarYuFa = null;
    target.mProgressBarLiuLiDu = null;
    target.mTextViewPingJia = null;
    target.mAnimationView = null;
  }
}
