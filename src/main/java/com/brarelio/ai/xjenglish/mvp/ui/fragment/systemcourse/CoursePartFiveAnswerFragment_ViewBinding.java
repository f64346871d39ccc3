/*
 * Binds fourteen views of CoursePartFiveAnswerFragment from its layout in the constructor and
 * releases the same fourteen in unbind, so both lists must change together when a view is added or
 * removed. Each lookup takes the id, a field description used in failure messages and the expected
 * class.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollView;

public class CoursePartFiveAnswerFragment_ViewBinding implements Unbinder {
  private CoursePartFiveAnswerFragment target;

  @UiThread
  public CoursePartFiveAnswerFragment_ViewBinding(CoursePartFiveAnswerFragment target,
      View source) {
    this.target = target;

    // Lookups run in this order, so a missing or wrongly typed view stops the constructor at that
    // point and the later fields stay unset.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_course_five_back, "field 'mImageViewBack'", ImageView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_five_title, "field 'mTextViewTitle'", TextView.class);
    target.mLayoutSent = Utils.findRequiredViewAsType(source, R.id.rl_course_part_six_ys_sent, "field 'mLayoutSent'", RelativeLayout.class);
    target.mTextViewSentQuest = Utils.findRequiredViewAsType(source, R.id.tv_course_part_six_sentquest, "field 'mTextViewSentQuest'", TextView.class);
    // The element under this id must be a NoScrollView or a subclass of it, or the cast fails.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.noscrollview_course_part_six_answer, "field 'mScrollView'", NoScrollView.class);
    target.mTextViewAnswer = Utils.findRequiredViewAsType(source, R.id.tv_course_part_six_answer, "field 'mTextViewAnswer'", TextView.class);
    target.mRelativeLayoutScrollView = Utils.findRequiredViewAsType(source, R.id.rl_scroll_view, "field 'mRelativeLayoutScrollView'", RelativeLayout.class);
    target.mImageViewCoverTop = Utils.findRequiredViewAsType(source, R.id.ys_cover_top, "field 'mImageViewCoverTop'", ImageView.class);
    target.mImageViewCoverBottom = Utils.findRequiredViewAsType(source, R.id.ys_cover_bottom, "field 'mImageViewCoverBottom'", ImageView.class);
    target.mImageViewSentPlay = Utils.findRequiredViewAsType(source, R.id.iv_course_part_six_sentplay, "field 'mImageViewSentPlay'", ImageView.class);
    target.mImageViewSentMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_six_sentmic, "field 'mImageViewSentMic'", ImageView.class);
    target.mImageViewSentPlayMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_six_sentplaymic, "field 'mImageViewSentPlayMic'", ImageView.class);
    // The same rule holds for the score animation: the layout element must be a
    // LottieAnimationView.
    target.mAnimationViewAnswer = Utils.findRequiredViewAsType(source, R.id.lav_course_part_six_answer_score, "field 'mAnimationViewAnswer'", LottieAnimationView.class);
    target.mButtonOver = Utils.findRequiredViewAsType(source, R.id.bt_course_part_six_over, "field 'mButtonOver'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartFiveAnswerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first means a repeated unbind throws IllegalStateException instead of
    // running again.
    this.target = null;

    // Every field set in the constructor is cleared here, so the fragment keeps no views after
    // unbinding.
    target.mImageViewBack = null;
    target.mTextViewTitle = null;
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
    target.mButtonOver = null;
  }
}
