/*
 * Binds EvluationHotSevenFragment's five view fields from its inflated layout and clears them
 * again. The constructor resolves each id against source with the field's type, and the mic is a
 * LottieAnimationView. unbind() nulls target and then every bound field; the fragment's null
 * checks on these views cover the time after that clearing.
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
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;

public class EvluationHotSevenFragment_ViewBinding implements Unbinder {
  private EvluationHotSevenFragment target;

  @UiThread
  public EvluationHotSevenFragment_ViewBinding(EvluationHotSevenFragment target, View source) {
    this.target = target;

    // Throws when an id is absent or of another type, naming the quoted field.
    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_seven_close, "field 'mImageViewClose'", ImageView.class);
    target.mCountTimeProgressView = Utils.findRequiredViewAsType(source, R.id.evluation_seven_countTime, "field 'mCountTimeProgressView'", CountTimeProgressView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.evluation_seven_ques, "field 'mTextView'", TextView.class);
    target.mImageViewMic = Utils.findRequiredViewAsType(source, R.id.evluation_seven_mic, "field 'mImageViewMic'", LottieAnimationView.class);
    target.mTextViewText = Utils.findRequiredViewAsType(source, R.id.evluation_seven_text, "field 'mTextViewText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationHotSevenFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewClose = null;
    target.mCountTimeProgressView = null;
    target.mTextView = null;
    target.mImageViewMic = null;
    target.mTextViewText = null;
  }
}
