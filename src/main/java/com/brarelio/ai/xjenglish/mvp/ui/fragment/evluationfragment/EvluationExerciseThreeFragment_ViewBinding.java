/*
 * Looks up the five views of the exercise-three layout by id, assigns them to the fragment's bound
 * fields, and clears those fields again in unbind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class EvluationExerciseThreeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private EvluationExerciseThreeFragment target;

  @UiThread
  public EvluationExerciseThreeFragment_ViewBinding(EvluationExerciseThreeFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type.
    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_three_close, "field 'mImageViewClose'", ImageView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.evluation_three_image, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.evluation_three_word, "field 'mTextView'", TextView.class);
    target.mImageViewMic = Utils.findRequiredViewAsType(source, R.id.evluation_three_mic, "field 'mImageViewMic'", LottieAnimationView.class);
    target.mTextViewDesc = Utils.findRequiredViewAsType(source, R.id.evluation_three_desc, "field 'mTextViewDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationExerciseThreeFragment target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is why code that runs after unbind has to null-check these views.
    target.mImageViewClose = null;
    target.mImageView = null;
    target.mTextView = null;
    target.mImageViewMic = null;
    target.mTextViewDesc = null;
  }
}
