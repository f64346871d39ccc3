/*
 * Connects the views of a fragment's layout to that fragment's fields and later releases them. The
 * constructor takes the root view, finds each child by resource id and stores the cast result in
 * the matching fragment field. unbind() then sets all those fields back to null. The object's own
 * target reference is the only state it keeps: it is set by the constructor and cleared by the
 * first unbind() call, so each instance can be unbound only once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

/**
 * Implements ButterKnife's Unbinder, so the owner can keep this object and call unbind() when the
 * fragment's view is torn down.
 */
public class CoursePartSecondTwoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards, which is how a repeated unbind()
   * is detected.
   */
  private CoursePartSecondTwoFragment target;

  /**
   * Must run on the main thread, and only after the fragment's layout has been inflated into
   * source, because every lookup below needs its view to exist already.
   */
  @UiThread
  public CoursePartSecondTwoFragment_ViewBinding(CoursePartSecondTwoFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to resolve to a view of the given class; if it does not,
    // ButterKnife throws and the quoted field description appears in the error message, so a
    // layout edit that removes or retypes a view fails here at bind time.
    target.mRelativeLayoutListener = Utils.findRequiredViewAsType(source, R.id.rl_cpurse_part_two_listener, "field 'mRelativeLayoutListener'", RelativeLayout.class);
    target.mRelativeLayoutBg = Utils.findRequiredViewAsType(source, R.id.rl_course_part_two_bg, "field 'mRelativeLayoutBg'", RelativeLayout.class);
    target.mImageViewBG = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_bg, "field 'mImageViewBG'", ImageView.class);
    target.mTextViewQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'mTextViewQuestionTitle'", TextView.class);
    target.mLayoutCKWB = Utils.findRequiredViewAsType(source, R.id.rl_ckwb, "field 'mLayoutCKWB'", RelativeLayout.class);
    target.mQusetionText = Utils.findRequiredViewAsType(source, R.id.tv_question_text, "field 'mQusetionText'", TextView.class);
    target.mRelativeLayoutNextBg = Utils.findRequiredViewAsType(source, R.id.rl_course_part_two_next_bg, "field 'mRelativeLayoutNextBg'", RelativeLayout.class);
    target.mImageViewNext = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_next, "field 'mImageViewNext'", ImageView.class);
    target.mRelativeLayoutLastBg = Utils.findRequiredViewAsType(source, R.id.rl_course_part_two_last_bg, "field 'mRelativeLayoutLastBg'", RelativeLayout.class);
    target.mImageViewLast = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_last, "field 'mImageViewLast'", ImageView.class);
    // The class passed here is LottieAnimationView, so the layout view with this id must be that
    // type even though the field name says ImageView.
    target.mImageViewPlay = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_play, "field 'mImageViewPlay'", LottieAnimationView.class);
    target.mImageViewMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_mic, "field 'mImageViewMic'", ImageView.class);
    target.mImageViewPlayMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_playmic, "field 'mImageViewPlayMic'", ImageView.class);
    target.mListenerScore = Utils.findRequiredViewAsType(source, R.id.listener_score, "field 'mListenerScore'", LottieAnimationView.class);
    target.mRelativeLayoutQuestion = Utils.findRequiredViewAsType(source, R.id.rl_course_part_two_question, "field 'mRelativeLayoutQuestion'", RelativeLayout.class);
    target.mRelativeLayoutNext = Utils.findRequiredViewAsType(source, R.id.rl_course_part_two_question_next, "field 'mRelativeLayoutNext'", RelativeLayout.class);
    target.mQuestionImageViewMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_question_mic, "field 'mQuestionImageViewMic'", ImageView.class);
    target.mQuestionImageViewPlayMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_question_playmic, "field 'mQuestionImageViewPlayMic'", ImageView.class);
    target.mQuestionImageViewPlay = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_question_play, "field 'mQuestionImageViewPlay'", ImageView.class);
    target.mQuestionTextView = Utils.findRequiredViewAsType(source, R.id.tv_course_part_two_question_text, "field 'mQuestionTextView'", TextView.class);
    target.mQuestionImageViewScore = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_score, "field 'mQuestionImageViewScore'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartSecondTwoFragment target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the instance counts as unbound from here on.
    this.target = null;

    // Nulling every view field drops the fragment's references to views from a layout that is
    // being destroyed; any use of these fields after this point sees null.
    target.mRelativeLayoutListener = null;
    target.mRelativeLayoutBg = null;
    target.mImageViewBG = null;
    target.mTextViewQuestionTitle = null;
    target.mLayoutCKWB = null;
    target.mQusetionText = null;
    target.mRelativeLayoutNextBg = null;
    target.mImageViewNext = null;
    target.mRelativeLayoutLastBg = null;
    target.mImageViewLast = null;
    target.mImageViewPlay = null;
    target.mImageViewMic = null;
    target.mImageViewPlayMic = null;
    target.mListenerScore = null;
    target.mRelativeLayoutQuestion = null;
    target.mRelativeLayoutNext = null;
    target.mQuestionImageViewMic = null;
    target.mQuestionImageViewPlayMic = null;
    target.mQuestionImageViewPlay = null;
    target.mQuestionTextView = null;
    target.mQuestionImageViewScore = null;
  }
}
