/*
 * Binds the views of CoursePartThridTwoFragment's layout to that fragment's fields and releases
 * them again. The constructor looks up each id under the given root view, casts the view to the
 * declared type and stores it directly in the target's field. unbind() later nulls the same fields
 * and detaches the target. The constructor must run after the layout is inflated, and unbind()
 * succeeds only once; a second call throws.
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

/**
 * Holds the fragment only from construction until unbind(); a null target marks the binding as
 * already released.
 */
public class CoursePartThridTwoFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind() before any field is touched, which lets the null check there reject a
   * repeated call.
   */
  private CoursePartThridTwoFragment target;

  /**
   * Must run on the main thread after source holds the inflated layout. Every lookup below is
   * required: a missing id, or a view of another class, makes findRequiredViewAsType throw
   * IllegalStateException. Its message uses the quoted field name, and binding stops at that
   * field.
   */
  @UiThread
  public CoursePartThridTwoFragment_ViewBinding(CoursePartThridTwoFragment target, View source) {
    this.target = target;

    // Each assignment writes straight into the fragment's field, so those fields must be visible
    // from this class and so cannot be private. No lookup depends on another, so their order is
    // free.
    target.mTextViewJinDu = Utils.findRequiredViewAsType(source, R.id.tv_course_part_two_jindu, "field 'mTextViewJinDu'", TextView.class);
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_activity_course_back, "field 'mImageViewBack'", ImageView.class);
    target.mRelativeLayoutNext = Utils.findRequiredViewAsType(source, R.id.rl_course_part_two_next_bg, "field 'mRelativeLayoutNext'", RelativeLayout.class);
    target.mImageViewNext = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_next, "field 'mImageViewNext'", ImageView.class);
    target.mRelativeLayoutLast = Utils.findRequiredViewAsType(source, R.id.rl_course_part_two_last_bg, "field 'mRelativeLayoutLast'", RelativeLayout.class);
    target.mImageViewLast = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_last, "field 'mImageViewLast'", ImageView.class);
    target.mTextViewWord = Utils.findRequiredViewAsType(source, R.id.tv_course_part_two_word, "field 'mTextViewWord'", TextView.class);
    target.mLinearLayoutUssound = Utils.findRequiredViewAsType(source, R.id.ll_course_part_two_fayin_us, "field 'mLinearLayoutUssound'", LinearLayout.class);
    target.mTextViewUStext = Utils.findRequiredViewAsType(source, R.id.tv_course_part_two_ustext, "field 'mTextViewUStext'", TextView.class);
    target.mRelativeLayoutTuPian = Utils.findRequiredViewAsType(source, R.id.rl_course_part_two_tupian, "field 'mRelativeLayoutTuPian'", RelativeLayout.class);
    // The three picture slots share the numbering 1 to 3 in both ids and field names: picture,
    // cover and animation view. Code that handles them by index must keep the three groups
    // aligned.
    target.mImageViewPicture1 = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_image1, "field 'mImageViewPicture1'", ImageView.class);
    target.mImageViewPicture2 = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_image2, "field 'mImageViewPicture2'", ImageView.class);
    target.mImageViewPicture3 = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_image3, "field 'mImageViewPicture3'", ImageView.class);
    target.mImageViewCover1 = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_image1cover, "field 'mImageViewCover1'", ImageView.class);
    target.mImageViewCover2 = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_image2cover, "field 'mImageViewCover2'", ImageView.class);
    target.mImageViewCover3 = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_image3cover, "field 'mImageViewCover3'", ImageView.class);
    target.mAnimationView1 = Utils.findRequiredViewAsType(source, R.id.lav_course_part_two_image1, "field 'mAnimationView1'", LottieAnimationView.class);
    target.mAnimationView2 = Utils.findRequiredViewAsType(source, R.id.lav_course_part_two_image2, "field 'mAnimationView2'", LottieAnimationView.class);
    target.mAnimationView3 = Utils.findRequiredViewAsType(source, R.id.lav_course_part_two_image3, "field 'mAnimationView3'", LottieAnimationView.class);
    // Both score fields are looked up as LottieAnimationView, so the layout must hold Lottie views
    // at these ids. The fragment's field types must also accept that class, whatever the field
    // names say.
    target.mImageViewWordScore = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_word_score, "field 'mImageViewWordScore'", LottieAnimationView.class);
    target.mImageViewSentencesScore = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_sentences_score, "field 'mImageViewSentencesScore'", LottieAnimationView.class);
    target.mRelativeLayoutYisi = Utils.findRequiredViewAsType(source, R.id.rl_course_part_two_yisi, "field 'mRelativeLayoutYisi'", RelativeLayout.class);
    target.mImageViewWordMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_wordMic, "field 'mImageViewWordMic'", ImageView.class);
    target.mImageViewWordPlayMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_wordPlayMic, "field 'mImageViewWordPlayMic'", ImageView.class);
    target.mRelativeLayoutWord = Utils.findRequiredViewAsType(source, R.id.rl_course_part_two_word, "field 'mRelativeLayoutWord'", RelativeLayout.class);
    target.mRelativeLayoutSent = Utils.findRequiredViewAsType(source, R.id.rl_course_part_two_sentences, "field 'mRelativeLayoutSent'", RelativeLayout.class);
    target.mTextViewSent = Utils.findRequiredViewAsType(source, R.id.tv_course_part_two_sentences, "field 'mTextViewSent'", TextView.class);
    target.mImageViewSentMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_sent_mic, "field 'mImageViewSentMic'", ImageView.class);
    target.mImageViewSentPlay = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_sent_play, "field 'mImageViewSentPlay'", ImageView.class);
    target.mImageViewSentPlayMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_sent_playMic, "field 'mImageViewSentPlayMic'", ImageView.class);
    target.mTextViewWordYiSi = Utils.findRequiredViewAsType(source, R.id.tv_course_part_two_word_yisi, "field 'mTextViewWordYiSi'", TextView.class);
    target.mTextViewWordTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_part_two_word_title, "field 'mTextViewWordTitle'", TextView.class);
    // The back button and the title use activity_course ids rather than course_part_two ones, but
    // they are still searched for inside the same source view, so that view must contain them.
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_course_title, "field 'mTextViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartThridTwoFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be paired with
    // exactly one unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding released before the fields are reset.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the view hierarchy. Any
    // fragment code that reads these fields after unbind() sees null.
    target.mTextViewJinDu = null;
    target.mImageViewBack = null;
    target.mRelativeLayoutNext = null;
    target.mImageViewNext = null;
    target.mRelativeLayoutLast = null;
    target.mImageViewLast = null;
    target.mTextViewWord = null;
    target.mLinearLayoutUssound = null;
    target.mTextViewUStext = null;
    target.mRelativeLayoutTuPian = null;
    target.mImageViewPicture1 = null;
    target.mImageViewPicture2 = null;
    target.mImageViewPicture3 = null;
    target.mImageViewCover1 = null;
    target.mImageViewCover2 = null;
    target.mImageViewCover3 = null;
    target.mAnimationView1 = null;
    target.mAnimationView2 = null;
    target.mAnimationView3 = null;
    target.mImageViewWordScore = null;
    target.mImageViewSentencesScore = null;
    target.mRelativeLayoutYisi = null;
    target.mImageViewWordMic = null;
    target.mImageViewWordPlayMic = null;
    target.mRelativeLayoutWord = null;
    target.mRelativeLayoutSent = null;
    target.mTextViewSent = null;
    target.mImageViewSentMic = null;
    target.mImageViewSentPlay = null;
    target.mImageViewSentPlayMic = null;
    target.mTextViewWordYiSi = null;
    target.mTextViewWordTitle = null;
    target.mTextViewTitle = null;
  }
}
