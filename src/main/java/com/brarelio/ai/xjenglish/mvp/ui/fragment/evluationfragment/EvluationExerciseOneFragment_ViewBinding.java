/*
 * Binds the fragment's eight annotated view fields to views found by id in its inflated layout,
 * and clears them again on unbind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class EvluationExerciseOneFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private EvluationExerciseOneFragment target;

  /**
   * Each lookup must find a view of the stated type: findRequiredViewAsType throws when the id is
   * absent or the view has another type, and its error text names the field that failed.
   */
  @UiThread
  public EvluationExerciseOneFragment_ViewBinding(EvluationExerciseOneFragment target, View source) {
    this.target = target;

    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_one_close, "field 'mImageViewClose'", ImageView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.evluation_one_image, "field 'mImageView'", ImageView.class);
    target.mImageViewRepeat = Utils.findRequiredViewAsType(source, R.id.evluation_one_repeat, "field 'mImageViewRepeat'", ImageView.class);
    target.mTextViewRepeatDesc = Utils.findRequiredViewAsType(source, R.id.evluation_one_repeat_desc, "field 'mTextViewRepeatDesc'", TextView.class);
    target.mRadioButtonA = Utils.findRequiredViewAsType(source, R.id.evluation_one_A, "field 'mRadioButtonA'", RadioButton.class);
    target.mRadioButtonB = Utils.findRequiredViewAsType(source, R.id.evluation_one_B, "field 'mRadioButtonB'", RadioButton.class);
    target.mRadioButtonC = Utils.findRequiredViewAsType(source, R.id.evluation_one_C, "field 'mRadioButtonC'", RadioButton.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.evluation_one_card, "field 'mCardView'", CardView.class);
  }

  /**
   * Nulls every bound field so the fragment no longer holds its views. The target reference is
   * cleared first, so a second call throws IllegalStateException instead of running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    EvluationExerciseOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewClose = null;
    target.mImageView = null;
    target.mImageViewRepeat = null;
    target.mTextViewRepeatDesc = null;
    target.mRadioButtonA = null;
    target.mRadioButtonB = null;
    target.mRadioButtonC = null;
    target.mCardView = null;
  }
}
