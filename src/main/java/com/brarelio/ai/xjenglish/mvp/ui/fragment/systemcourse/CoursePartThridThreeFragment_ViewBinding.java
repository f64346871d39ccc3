/*
 * Connects twenty views of CoursePartThridThreeFragment to its fields. The constructor finds each
 * id inside the source view, checks its class and assigns it; unbind sets the same twenty fields
 * back to null. Besides the title, progress text, back icon and last/next controls, there are two
 * parallel sets of views. One uses the duanyu ids and the other the sentences/sent ids, and each
 * set has text, mic, play and playmic images plus a LottieAnimationView score.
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

public class CoursePartThridThreeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; it is null afterwards and serves as the already-unbound flag.
   */
  private CoursePartThridThreeFragment target;

  /**
   * Runs on the UI thread; any id missing from source, or bound to a different view class, throws
   * IllegalStateException naming the field, so layout changes surface at bind time.
   */
  @UiThread
  public CoursePartThridThreeFragment_ViewBinding(CoursePartThridThreeFragment target, View source) {
    this.target = target;

    target.mTextViewJinDu = Utils.findRequiredViewAsType(source, R.id.tv_course_part_three_jindu, "field 'mTextViewJinDu'", TextView.class);
    // The back icon and title use iv_activity_course_ and tv_activity_course_ ids rather than this
    // fragment's prefix, so the fragment's layout must still contain views with those ids.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_activity_course_back, "field 'mImageViewBack'", ImageView.class);
    target.mRelativeLayoutLast = Utils.findRequiredViewAsType(source, R.id.rl_course_part_three_last_bg, "field 'mRelativeLayoutLast'", RelativeLayout.class);
    target.mImageViewLast = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_last, "field 'mImageViewLast'", ImageView.class);
    target.mRelativeLayoutNext = Utils.findRequiredViewAsType(source, R.id.rl_course_part_three_next_bg, "field 'mRelativeLayoutNext'", RelativeLayout.class);
    target.mImageViewNext = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_next, "field 'mImageViewNext'", ImageView.class);
    target.mRelativeLayoutDuanYu = Utils.findRequiredViewAsType(source, R.id.rl_course_part_three_duanyu, "field 'mRelativeLayoutDuanYu'", RelativeLayout.class);
    target.mTextViewDuanYu = Utils.findRequiredViewAsType(source, R.id.tv_course_part_three_duanyu, "field 'mTextViewDuanYu'", TextView.class);
    target.mTextViewDuanYuCH = Utils.findRequiredViewAsType(source, R.id.tv_course_part_three_duanyu_ch, "field 'mTextViewDuanYuCH'", TextView.class);
    target.mImageViewDyMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_dy_mic, "field 'mImageViewDyMic'", ImageView.class);
    target.mImageViewDyPlay = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_dy_play, "field 'mImageViewDyPlay'", ImageView.class);
    target.mImageViewDyPlayMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_dy_playmic, "field 'mImageViewDyPlayMic'", ImageView.class);
    target.mRelativeLayoutSent = Utils.findRequiredViewAsType(source, R.id.rl_course_part_three_sentences, "field 'mRelativeLayoutSent'", RelativeLayout.class);
    target.mTextViewSent = Utils.findRequiredViewAsType(source, R.id.tv_course_part_three_sentences, "field 'mTextViewSent'", TextView.class);
    target.mImageViewSentMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_sent_mic, "field 'mImageViewSentMic'", ImageView.class);
    target.mImageViewSentPlay = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_sent_play, "field 'mImageViewSentPlay'", ImageView.class);
    target.mImageViewSentPlayMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_sent_playmic, "field 'mImageViewSentPlayMic'", ImageView.class);
    // Both score fields are bound as LottieAnimationView despite ImageView in their names, so the
    // fragment's declarations must accept that class.
    target.mImageViewDuanYuScore = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_duanyu_score, "field 'mImageViewDuanYuScore'", LottieAnimationView.class);
    target.mImageViewSentencesScore = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_sentences_score, "field 'mImageViewSentencesScore'", LottieAnimationView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_course_title, "field 'mTextViewTitle'", TextView.class);
  }

  /**
   * Overriding subclasses must invoke this so the twenty fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    CoursePartThridThreeFragment target = this.target;
    // Guards against a double unbind by failing instead of nulling an already-cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view reference lets the destroyed view tree be collected; afterwards every
    // field reads null, so late callbacks that touch them must check.
    target.mTextViewJinDu = null;
    target.mImageViewBack = null;
    target.mRelativeLayoutLast = null;
    target.mImageViewLast = null;
    target.mRelativeLayoutNext = null;
    target.mImageViewNext = null;
    target.mRelativeLayoutDuanYu = null;
    target.mTextViewDuanYu = null;
    target.mTextViewDuanYuCH = null;
    target.mImageViewDyMic = null;
    target.mImageViewDyPlay = null;
    target.mImageViewDyPlayMic = null;
    target.mRelativeLayoutSent = null;
    target.mTextViewSent = null;
    target.mImageViewSentMic = null;
    target.mImageViewSentPlay = null;
    target.mImageViewSentPlayMic = null;
    target.mImageViewDuanYuScore = null;
    target.mImageViewSentencesScore = null;
    target.mTextViewTitle = null;
  }
}
