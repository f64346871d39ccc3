/*
 * Connects EvluationPartNodeFragment to its layout. The constructor finds the Lottie view by id
 * and stores it in mAnimationView, failing if that view is missing or of another type, and unbind
 * clears the field.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class EvluationPartNodeFragment_ViewBinding implements Unbinder {
  private EvluationPartNodeFragment target;

  @UiThread
  public EvluationPartNodeFragment_ViewBinding(EvluationPartNodeFragment target, View source) {
    this.target = target;

    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.evluation_node_lav, "field 'mAnimationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationPartNodeFragment target = this.target;
    // target was nulled by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimationView = null;
  }
}
