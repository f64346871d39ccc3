/*
 * Looks up the views of a course screen with a timer and a scrollable answer area inside a root
 * view, then stores each one in a field of the fragment; unbind nulls those same fields. The
 * constructor must run on the UI thread with the inflated layout as source, before the fragment
 * reads any of these fields. Unbind may run once per instance: it clears the stored fragment
 * first, so a later call finds null and throws.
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
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollView;

public class CoursePartFourthSixFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; a null value means the bindings are already
   * gone.
   */
  private CoursePartFourthSixFragment target;

  @UiThread
  public CoursePartFourthSixFragment_ViewBinding(CoursePartFourthSixFragment target, View source) {
    this.target = target;

    // Every id below must exist in source with a compatible class, or ButterKnife throws
    // immediately and names the field from the quoted text. A missing or renamed layout element
    // therefore surfaces here, not later as a null field.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_course_five_back, "field 'mImageViewBack'", ImageView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_five_title, "field 'mTextViewTitle'", TextView.class);
    // The timer must be the app's CountTimeProgressView, not a generic progress view, or the cast
    // fails.
    target.mTimeProgressView = Utils.findRequiredViewAsType(source, R.id.cpv_course_five_countTime, "field 'mTimeProgressView'", CountTimeProgressView.class);
    target.mLayoutYS = Utils.findRequiredViewAsType(source, R.id.rl_course_part_six_ys, "field 'mLayoutYS'", RelativeLayout.class);
    target.mTextViewQuest = Utils.findRequiredViewAsType(source, R.id.tv_course_part_six_quest, "field 'mTextViewQuest'", TextView.class);
    target.mImageViewMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_six_mic, "field 'mImageViewMic'", ImageView.class);
    target.mLayoutGoBack = Utils.findRequiredViewAsType(source, R.id.rl_gobanck, "field 'mLayoutGoBack'", RelativeLayout.class);
    target.mLayoutSent = Utils.findRequiredViewAsType(source, R.id.rl_course_part_six_ys_sent, "field 'mLayoutSent'", RelativeLayout.class);
    target.mTextViewSentQuest = Utils.findRequiredViewAsType(source, R.id.tv_course_part_six_sentquest, "field 'mTextViewSentQuest'", TextView.class);
    // The scroll container must be the app's NoScrollView; a plain ScrollView in the layout would
    // fail this cast.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NoScrollView.class);
    target.mTextViewAnswer = Utils.findRequiredViewAsType(source, R.id.tv_course_part_six_answer, "field 'mTextViewAnswer'", TextView.class);
    target.mRelativeLayoutScrollView = Utils.findRequiredViewAsType(source, R.id.rl_scroll_view, "field 'mRelativeLayoutScrollView'", RelativeLayout.class);
    // The top and bottom covers are looked up by ids without the course prefix, so they must be
    // found under these exact names in the layout.
    target.mImageViewCoverTop = Utils.findRequiredViewAsType(source, R.id.ys_cover_top, "field 'mImageViewCoverTop'", ImageView.class);
    target.mImageViewCoverBottom = Utils.findRequiredViewAsType(source, R.id.ys_cover_bottom, "field 'mImageViewCoverBottom'", ImageView.class);
    target.mImageViewSentPlay = Utils.findRequiredViewAsType(source, R.id.iv_course_part_six_sentplay, "field 'mImageViewSentPlay'", ImageView.class);
    target.mImageViewSentMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_six_sentmic, "field 'mImageViewSentMic'", ImageView.class);
    target.mImageViewSentPlayMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_six_sentplaymic, "field 'mImageViewSentPlayMic'", ImageView.class);
    // The answer score element must be a Lottie animation view, not an ImageView like the
    // neighbouring controls.
    target.mAnimationViewAnswer = Utils.findRequiredViewAsType(source, R.id.lav_course_part_six_answer_score, "field 'mAnimationViewAnswer'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartFourthSixFragment target = this.target;
    // Guards against double unbinding; without this check a second call would silently succeed on
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all view fields lets the fragment outlive its view without retaining the old
    // hierarchy. Any use of these fields after this point gets null until the fragment is bound
    // again.
    target.mImageViewBack = null;
    target.mTextViewTitle = null;
    target.mTimeProgressView = null;
    target.mLayoutYS = null;
    target.mTextViewQuest = null;
    target.mImageViewMic = null;
    target.mLayoutGoBack = null;
    target.mLayoutSent = null;
    target.mTextViewSentQuest = null;
    target.mScrollView = null;
    target.mTextViewAnswer = null;
    target.mRelativeLayoutScrollView = null;
    target.mImageViewCoverTop = null;
    target.mImageViewCoverBottom = null;
    target.mImageViewSentPlay = null;
    target.mImageViewSentMic = null;
    target.mImageViewSentPlayMic = null;
    target.mAnimationViewAnswer = null;
  }
}
