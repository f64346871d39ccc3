/*
 * Binds the seventeen annotated fields of EvluationResultFragment to views in its inflated layout
 * and releases them again. The constructor resolves each id against the source view and fails if a
 * view is missing or has another type, so every field is non-null once binding returns. unbind
 * nulls the fields and the target, after which the fields read null.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class EvluationResultFragment_ViewBinding implements Unbinder {
  private EvluationResultFragment target;

  @UiThread
  public EvluationResultFragment_ViewBinding(EvluationResultFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the failure message, so a layout missing this id reports
    // which field could not be bound. The cast to CardView, TextView, ProgressBar or
    // LottieAnimationView is checked against the field's type.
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
    target.mProgressBarTingLi = Utils.findRequiredViewAsType(source, R.id.progress_bar_tingli, "field 'mProgressBarTingLi'", ProgressBar.class);
    target.mProgressBarFaYin = Utils.findRequiredViewAsType(source, R.id.progress_bar_fayin, "field 'mProgressBarFaYin'", ProgressBar.class);
    target.mProgressBarCiHui = Utils.findRequiredViewAsType(source, R.id.progress_bar_cihui, "field 'mProgressBarCiHui'", ProgressBar.class);
    target.mProgressBarYuFa = Utils.findRequiredViewAsType(source, R.id.progress_bar_yufa, "field 'mProgressBarYuFa'", ProgressBar.class);
    target.mProgressBarLiuLiDu = Utils.findRequiredViewAsType(source, R.id.progress_bar_liuliangdu, "field 'mProgressBarLiuLiDu'", ProgressBar.class);
    target.mTextViewPingJia = Utils.findRequiredViewAsType(source, R.id.tv_evluation_result_pingjia, "field 'mTextViewPingJia'", TextView.class);
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.lav_evluation_result_pingce, "field 'mAnimationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationResultFragment target = this.target;
    // Guards against a second unbind: target is nulled on the first call, so a repeated call
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view hierarchy be released once the fragment's view
    // is gone, and any later access through these fields sees null.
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
