/*
 * Connects EvluationHotStartFragment's two Lottie fields to views found by id in the inflated
 * layout. Utils.findRequiredViewAsType fails if the layout lacks either id. unbind nulls both
 * fields and clears the target, so a second unbind throws IllegalStateException rather than
 * passing silently.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class EvluationHotStartFragment_ViewBinding implements Unbinder {
  private EvluationHotStartFragment target;

  @UiThread
  public EvluationHotStartFragment_ViewBinding(EvluationHotStartFragment target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.evluation_hot_start_text, "field 'mTextView'", LottieAnimationView.class);
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.evluation_hot_start_animation, "field 'mAnimationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationHotStartFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mAnimationView = null;
  }
}
