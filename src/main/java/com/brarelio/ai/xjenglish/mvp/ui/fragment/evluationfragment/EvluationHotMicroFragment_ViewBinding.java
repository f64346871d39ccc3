/*
 * Binds the microphone button field of EvluationHotMicroFragment to its view in the inflated
 * layout, and clears the field again on unbind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class EvluationHotMicroFragment_ViewBinding implements Unbinder {
  private EvluationHotMicroFragment target;

  @UiThread
  public EvluationHotMicroFragment_ViewBinding(EvluationHotMicroFragment target, View source) {
    this.target = target;

    // Fails with an error that names the field if the layout has no Button with this id.
    target.mMicStart = Utils.findRequiredViewAsType(source, R.id.evluation_mic_start, "field 'mMicStart'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationHotMicroFragment target = this.target;
    // Unbinding twice throws IllegalStateException, because the target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMicStart = null;
  }
}
