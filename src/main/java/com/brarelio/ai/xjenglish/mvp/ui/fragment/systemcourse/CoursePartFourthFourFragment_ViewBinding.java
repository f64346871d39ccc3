/*
 * Binds the fragment's views: the constructor looks up each id in the inflated view and assigns it
 * to the matching field, and unbind clears them. Butter Knife's findRequiredViewAsType throws if a
 * view is missing or has the wrong type, and the quoted field name is put in the message.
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

public class CoursePartFourthFourFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it so that a second unbind throws instead of clearing twice.
   */
  private CoursePartFourthFourFragment target;

  @UiThread
  public CoursePartFourthFourFragment_ViewBinding(CoursePartFourthFourFragment target,
      View source) {
    this.target = target;

    // Each id must exist in the layout inflated by initView, or binding fails at this point rather
    // than later at first use.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_course_part_rest_back, "field 'mImageViewBack'", ImageView.class);
    target.mButtonOver = Utils.findRequiredViewAsType(source, R.id.bt_course_part_four_over, "field 'mButtonOver'", Button.class);
    target.mTextViewJiBai = Utils.findRequiredViewAsType(source, R.id.tv_course_part_result_jibai, "field 'mTextViewJiBai'", TextView.class);
    target.mTextViewFYSPGoodWord = Utils.findRequiredViewAsType(source, R.id.tv_fayinshuiping_word, "field 'mTextViewFYSPGoodWord'", TextView.class);
    target.mTextViewFYSPBadWord = Utils.findRequiredViewAsType(source, R.id.tv_fayinshuiping_badword, "field 'mTextViewFYSPBadWord'", TextView.class);
    target.mTextViewFYSPWordScore = Utils.findRequiredViewAsType(source, R.id.tv_fayinshuiping_word_score, "field 'mTextViewFYSPWordScore'", TextView.class);
    target.mTextViewFYSPBadWordScore = Utils.findRequiredViewAsType(source, R.id.tv_fayinshuiping_badword_score, "field 'mTextViewFYSPBadWordScore'", TextView.class);
    target.mCirclePercentBar = Utils.findRequiredViewAsType(source, R.id.cpb_part_score, "field 'mCirclePercentBar'", CirclePercentBar.class);
    target.mRelativeLayoutBeast = Utils.findRequiredViewAsType(source, R.id.ll_course_part_result_beast, "field 'mRelativeLayoutBeast'", LinearLayout.class);
    target.mRelativeLayoutBad = Utils.findRequiredViewAsType(source, R.id.ll_course_part_result_bad, "field 'mRelativeLayoutBad'", LinearLayout.class);
    target.mLinearLayoutBeastMic = Utils.findRequiredViewAsType(source, R.id.ll_course_part_result_beast_mic, "field 'mLinearLayoutBeastMic'", LinearLayout.class);
    target.mLinearLayoutBadMic = Utils.findRequiredViewAsType(source, R.id.ll_course_part_result_bad_mic, "field 'mLinearLayoutBadMic'", LinearLayout.class);
    target.mImageViewBeastMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_result_beast_mic, "field 'mImageViewBeastMic'", ImageView.class);
    target.mImageViewBeast = Utils.findRequiredViewAsType(source, R.id.iv_course_part_result_beast, "field 'mImageViewBeast'", ImageView.class);
    target.mImageViewBadMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_result_bad_mic, "field 'mImageViewBadMic'", ImageView.class);
    target.mImageViewBad = Utils.findRequiredViewAsType(source, R.id.iv_course_part_result_bad, "field 'mImageViewBad'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartFourthFourFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no view references, so fragment code that touches these fields
    // afterwards sees null.
    target.mImageViewBack = null;
    target.mButtonOver = null;
    target.mTextViewJiBai = null;
    target.mTextViewFYSPGoodWord = null;
    target.mTextViewFYSPBadWord = null;
    target.mTextViewFYSPWordScore = null;
    target.mTextViewFYSPBadWordScore = null;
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
