/*
 * Binds the four views of EvluationHotEndFragment from the inflated layout by id and releases them
 * on unbind. The constructor fills each field with findRequiredViewAsType. That call fails when
 * the id is missing or has another view type, and its message names the field. unbind clears the
 * same fields and may run only once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class EvluationHotEndFragment_ViewBinding implements Unbinder {
  private EvluationHotEndFragment target;

  @UiThread
  public EvluationHotEndFragment_ViewBinding(EvluationHotEndFragment target, View source) {
    this.target = target;

    // The quoted field description only appears in the error raised when the lookup fails.
    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_hot_end_close, "field 'mImageViewClose'", ImageView.class);
    target.mButtonTo = Utils.findRequiredViewAsType(source, R.id.evluation_hot_toevluation, "field 'mButtonTo'", Button.class);
    target.mButtonRe = Utils.findRequiredViewAsType(source, R.id.evluation_hot_repeace, "field 'mButtonRe'", Button.class);
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.evluation_hot_end_animation, "field 'mAnimationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationHotEndFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewClose = null;
    target.mButtonTo = null;
    target.mButtonRe = null;
    target.mAnimationView = null;
  }
}
