/*
 * Wires twelve views from the course page layout into the fields of a
 * CoursePartFourthThreeFragment, and later detaches them. The constructor takes the fragment and
 * the root view, looks up each id under that root and stores the cast result in the matching
 * field. unbind() is the only other step: it may run once per binding and drops every reference
 * the constructor set.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class CoursePartFourthThreeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it stays non-null from construction until unbind(), and null
   * afterwards marks the bindings as cleared.
   */
  private CoursePartFourthThreeFragment target;

  @UiThread
  public CoursePartFourthThreeFragment_ViewBinding(CoursePartFourthThreeFragment target,
      View source) {
    this.target = target;

    // Each lookup searches the given root for the id and casts it to the requested class; the
    // quoted field name only feeds the error raised when the view is missing or of another type.
    target.mRelativeLayoutLast = Utils.findRequiredViewAsType(source, R.id.rl_course_part_three_last_bg, "field 'mRelativeLayoutLast'", RelativeLayout.class);
    target.mImageViewLast = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_last, "field 'mImageViewLast'", ImageView.class);
    target.mRelativeLayoutNext = Utils.findRequiredViewAsType(source, R.id.rl_course_part_three_next_bg, "field 'mRelativeLayoutNext'", RelativeLayout.class);
    target.mImageViewNext = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_next, "field 'mImageViewNext'", ImageView.class);
    target.mTextViewCHText = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_chtex, "field 'mTextViewCHText'", TextView.class);
    target.mTextViewTiShi = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_sent_tishi, "field 'mTextViewTiShi'", TextView.class);
    target.mTextViewCKYWen = Utils.findRequiredViewAsType(source, R.id.tv_course_part_four_chakanyuanwen, "field 'mTextViewCKYWen'", TextView.class);
    target.mLinearLayoutCKYW = Utils.findRequiredViewAsType(source, R.id.ll_course_part_four_chakanyuanwen, "field 'mLinearLayoutCKYW'", LinearLayout.class);
    target.mTextViewYWTiShi = Utils.findRequiredViewAsType(source, R.id.tv_course_part_three_yuanwen_tishi, "field 'mTextViewYWTiShi'", TextView.class);
    target.mImageViewMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_mic, "field 'mImageViewMic'", ImageView.class);
    target.mImageViewPlayMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_playmic, "field 'mImageViewPlayMic'", ImageView.class);
    // The score view is looked up and cast as a LottieAnimationView, so the layout must hold that
    // widget under this id.
    target.mImageViewSentScore = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_sent_score, "field 'mImageViewSentScore'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before the fields are cleared, so a
    // second unbind() call throws instead of running again.
    CoursePartFourthThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding views of a layout it no longer shows.
    target.mRelativeLayoutLast = null;
    target.mImageViewLast = null;
    target.mRelativeLayoutNext = null;
    target.mImageViewNext = null;
    target.mTextViewCHText = null;
    target.mTextViewTiShi = null;
    target.mTextViewCKYWen = null;
    target.mLinearLayoutCKYW = null;
    target.mTextViewYWTiShi = null;
    target.mImageViewMic = null;
    target.mImageViewPlayMic = null;
    target.mImageViewSentScore = null;
  }
}
