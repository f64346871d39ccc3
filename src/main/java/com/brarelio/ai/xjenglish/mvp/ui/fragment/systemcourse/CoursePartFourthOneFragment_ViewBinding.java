/*
 * Finds each view this fragment's screen needs inside the given root view and assigns it to the
 * matching field on the fragment; unbind later sets those same fields back to null. The
 * constructor and unbind form a pair. The constructor runs on the UI thread with the inflated
 * layout as source. Unbind works only once per instance, because it drops the stored fragment and
 * a second call throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout.TagFlowLayout;

public class CoursePartFourthOneFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled; it becomes null in unbind, which is how a
   * repeated unbind is detected.
   */
  private CoursePartFourthOneFragment target;

  @UiThread
  public CoursePartFourthOneFragment_ViewBinding(CoursePartFourthOneFragment target, View source) {
    this.target = target;

    // Each lookup fails fast: if the id is missing from source or the view is not of the requested
    // class, ButterKnife throws an exception whose message includes the quoted field text. So the
    // layout must contain every id used here.
    target.mImageViewNext = Utils.findRequiredViewAsType(source, R.id.iv_course_part_one_next, "field 'mImageViewNext'", ImageView.class);
    // This container is requested only as a ViewGroup, so any ViewGroup subclass fits in the
    // layout, whereas the juzi container below must be a RelativeLayout.
    target.mRelativeLayoutZuHe = Utils.findRequiredViewAsType(source, R.id.rl_course_part_one_zuhe, "field 'mRelativeLayoutZuHe'", ViewGroup.class);
    target.mRelativeLayoutJuZi = Utils.findRequiredViewAsType(source, R.id.rl_course_part_one_juzi, "field 'mRelativeLayoutJuZi'", RelativeLayout.class);
    target.mTextViewTitleZuHe = Utils.findRequiredViewAsType(source, R.id.iv_course_part_one_title, "field 'mTextViewTitleZuHe'", TextView.class);
    target.mTFwordSelect = Utils.findRequiredViewAsType(source, R.id.tfl_course_part_one_word_select, "field 'mTFwordSelect'", TagFlowLayout.class);
    target.mTFwordWord = Utils.findRequiredViewAsType(source, R.id.tfl_course_part_one_word_word, "field 'mTFwordWord'", TagFlowLayout.class);
    target.mTextViewJuZi = Utils.findRequiredViewAsType(source, R.id.tv_course_part_one_juzi, "field 'mTextViewJuZi'", TextView.class);
    target.mImageViewMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_one_mic, "field 'mImageViewMic'", ImageView.class);
    target.mImageViewPlay = Utils.findRequiredViewAsType(source, R.id.iv_course_part_one_play, "field 'mImageViewPlay'", ImageView.class);
    target.mImageViewPlayMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_one_playmic, "field 'mImageViewPlayMic'", ImageView.class);
    // The layout must supply a Lottie view here even though the field name says ImageView, because
    // the cast is to LottieAnimationView.
    target.mImageViewJuZiScore = Utils.findRequiredViewAsType(source, R.id.iv_course_part_one_juzi_score, "field 'mImageViewJuZiScore'", LottieAnimationView.class);
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.lav_course_part_one_animation, "field 'mAnimationView'", LottieAnimationView.class);
    target.mTextViewAnswer = Utils.findRequiredViewAsType(source, R.id.tv_course_part_one_word_answer, "field 'mTextViewAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local before nulling the member lets the fields still be cleared after the
    // binding itself has let go of the fragment.
    CoursePartFourthOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment keeps no references into the old view tree. Its code
    // must not use these fields again until a new binding fills them.
    target.mImageViewNext = null;
    target.mRelativeLayoutZuHe = null;
    target.mRelativeLayoutJuZi = null;
    target.mTextViewTitleZuHe = null;
    target.mTFwordSelect = null;
    target.mTFwordWord = null;
    target.mTextViewJuZi = null;
    target.mImageViewMic = null;
    target.mImageViewPlay = null;
    target.mImageViewPlayMic = null;
    target.mImageViewJuZiScore = null;
    target.mAnimationView = null;
    target.mTextViewAnswer = null;
  }
}
