/*
 * Wires the result-screen views of CoursePartThridFourFragment to its fields and later releases
 * them. The constructor looks up each view id in the inflated source view and stores the view
 * straight into the fragment's fields. unbind nulls those same fields. The two lists must stay in
 * step: a field added to only one of them is either never set or keeps its view after unbind. Only
 * one bind/unbind cycle is allowed per instance, and the target field enforces this.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar;
import com.brarelio.ai.xjenglish.mvp.ui.view.GoodProgressView;

public class CoursePartThridFourFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is non-null from construction until unbind, and its
   * null value is what marks the bindings as cleared.
   */
  private CoursePartThridFourFragment target;

  /**
   * Must run on the main thread before the fragment reads any of these fields. Each lookup throws
   * IllegalStateException naming the quoted field when the id is absent from source or the view is
   * not of the requested class, so a layout missing any of these ids fails here rather than with a
   * later NullPointerException.
   */
  @UiThread
  public CoursePartThridFourFragment_ViewBinding(CoursePartThridFourFragment target, View source) {
    this.target = target;

    // Ids with different prefixes are all looked up in the same source hierarchy, so the
    // fragment's layout must contain every one of them.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_course_part_rest_back, "field 'mImageViewBack'", ImageView.class);
    target.mButtonOver = Utils.findRequiredViewAsType(source, R.id.bt_course_part_five_over, "field 'mButtonOver'", Button.class);
    target.mTextViewJiBai = Utils.findRequiredViewAsType(source, R.id.tv_course_part_result_jibai, "field 'mTextViewJiBai'", TextView.class);
    target.mProgressViewZQD = Utils.findRequiredViewAsType(source, R.id.good_progress_zhunquedu, "field 'mProgressViewZQD'", GoodProgressView.class);
    target.mProgressViewLLD = Utils.findRequiredViewAsType(source, R.id.good_progress_liulidu, "field 'mProgressViewLLD'", GoodProgressView.class);
    target.mProgressViewZY = Utils.findRequiredViewAsType(source, R.id.good_progress_zhongyin, "field 'mProgressViewZY'", GoodProgressView.class);
    target.mTextViewMiaoShu = Utils.findRequiredViewAsType(source, R.id.miaoshu, "field 'mTextViewMiaoShu'", TextView.class);
    target.mTextViewFYSPGoodWord = Utils.findRequiredViewAsType(source, R.id.tv_fayinshuiping_word, "field 'mTextViewFYSPGoodWord'", TextView.class);
    target.mTextViewFYSPBadWord = Utils.findRequiredViewAsType(source, R.id.tv_fayinshuiping_badword, "field 'mTextViewFYSPBadWord'", TextView.class);
    target.mTextViewFYSPWordScore = Utils.findRequiredViewAsType(source, R.id.tv_fayinshuiping_word_score, "field 'mTextViewFYSPWordScore'", TextView.class);
    target.mTextViewFYSPBadWordScore = Utils.findRequiredViewAsType(source, R.id.tv_fayinshuiping_badword_score, "field 'mTextViewFYSPBadWordScore'", TextView.class);
    target.mTextViewLiuLiDuScore = Utils.findRequiredViewAsType(source, R.id.tv_result_liulidu_score, "field 'mTextViewLiuLiDuScore'", TextView.class);
    target.mTextViewZhongYinScore = Utils.findRequiredViewAsType(source, R.id.tv_result_zhongyin_score, "field 'mTextViewZhongYinScore'", TextView.class);
    target.mTextViewZhunQueDuScore = Utils.findRequiredViewAsType(source, R.id.tv_result_zhunquedu_score, "field 'mTextViewZhunQueDuScore'", TextView.class);
    // CirclePercentBar and GoodProgressView are app views; the class check applies to them like
    // any other type.
    target.mCirclePercentBar = Utils.findRequiredViewAsType(source, R.id.circle_precentBar, "field 'mCirclePercentBar'", CirclePercentBar.class);
    // The two fields with RelativeLayout in their names are bound as LinearLayout, so the fragment
    // must declare them with a type that LinearLayout can be assigned to.
    target.mRelativeLayoutBeast = Utils.findRequiredViewAsType(source, R.id.ll_course_part_result_beast, "field 'mRelativeLayoutBeast'", LinearLayout.class);
    target.mRelativeLayoutBad = Utils.findRequiredViewAsType(source, R.id.ll_course_part_result_bad, "field 'mRelativeLayoutBad'", LinearLayout.class);
    target.mLinearLayoutBeastMic = Utils.findRequiredViewAsType(source, R.id.ll_course_part_result_beast_mic, "field 'mLinearLayoutBeastMic'", LinearLayout.class);
    target.mLinearLayoutBadMic = Utils.findRequiredViewAsType(source, R.id.ll_course_part_result_bad_mic, "field 'mLinearLayoutBadMic'", LinearLayout.class);
    target.mImageViewBeastMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_result_beast_mic, "field 'mImageViewBeastMic'", ImageView.class);
    target.mImageViewBeast = Utils.findRequiredViewAsType(source, R.id.iv_course_part_result_beast, "field 'mImageViewBeast'", ImageView.class);
    target.mImageViewBadMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_result_bad_mic, "field 'mImageViewBadMic'", ImageView.class);
    target.mImageViewBad = Utils.findRequiredViewAsType(source, R.id.iv_course_part_result_bad, "field 'mImageViewBad'", ImageView.class);
  }

  /**
   * Subclasses overriding this must call through so the fields below are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    CoursePartThridFourFragment target = this.target;
    // A second call, or a call after the fragment was cleared, fails fast instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding object no longer keeps the fragment
    // reachable.
    this.target = null;

    // Nulling every view field lets the detached view hierarchy be garbage collected while the
    // fragment instance lives on; code touching these fields after unbind sees null.
    target.mImageViewBack = null;
    target.mButtonOver = null;
    target.mTextViewJiBai = null;
    target.mProgressViewZQD = null;
    target.mProgressViewLLD = null;
    target.mProgressViewZY = null;
    target.mTextViewMiaoShu = null;
    target.mTextViewFYSPGoodWord = null;
    target.mTextViewFYSPBadWord = null;
    target.mTextViewFYSPWordScore = null;
    target.mTextViewFYSPBadWordScore = null;
    target.mTextViewLiuLiDuScore = null;
    target.mTextViewZhongYinScore = null;
    target.mTextViewZhunQueDuScore = null;
    target.mCirclePercentBar = null;
    target.mRelativeLayoutBeast = null;
    target.mRelativeLayoutBad = null;
    target.mLinearLayoutBeastMic = null;
    target.mLinearLayoutBadMic = null;
    target.mImageViewBeastMic = null;
    target.mImageViewBeast = null;
    target.mImageViewBadMic = null;
    target.mImageViewBad = null;
  }
}
