/*
 * Copies the five views of the hot-eight layout (close button, countdown, question image, mic
 * button and bottom label) into the fields of EvluationHotEightFragment, and clears them again in
 * unbind. The constructor requires every id to exist with the stated type, so a missing view fails
 * the binding as a whole. unbind may run once; a second call throws, because the target reference
 * it checks has already been dropped.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;

public class EvluationHotEightFragment_ViewBinding implements Unbinder {
  private EvluationHotEightFragment target;

  @UiThread
  public EvluationHotEightFragment_ViewBinding(EvluationHotEightFragment target, View source) {
    this.target = target;

    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_eight_close, "field 'mImageViewClose'", ImageView.class);
    target.mCountTimeProgressView = Utils.findRequiredViewAsType(source, R.id.evluation_eight_countTime, "field 'mCountTimeProgressView'", CountTimeProgressView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.evluation_eight_image, "field 'mImageView'", ImageView.class);
    target.mImageViewMic = Utils.findRequiredViewAsType(source, R.id.evluation_eight_mic, "field 'mImageViewMic'", ImageView.class);
    target.mTextViewBotton = Utils.findRequiredViewAsType(source, R.id.evluation_eight_bottom, "field 'mTextViewBotton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationHotEightFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewClose = null;
    target.mCountTimeProgressView = null;
    target.mImageView = null;
    target.mImageViewMic = null;
    target.mTextViewBotton = null;
  }
}
