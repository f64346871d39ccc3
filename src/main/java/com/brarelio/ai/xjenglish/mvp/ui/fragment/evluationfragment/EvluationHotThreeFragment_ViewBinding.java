/*
 * Butter Knife binder for EvluationHotThreeFragment: it fills the fragment's seven @BindView
 * fields from the inflated layout and nulls them again on unbind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;

public class EvluationHotThreeFragment_ViewBinding implements Unbinder {
  private EvluationHotThreeFragment target;

  @UiThread
  public EvluationHotThreeFragment_ViewBinding(EvluationHotThreeFragment target, View source) {
    this.target = target;

    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_three_close, "field 'mImageViewClose'", ImageView.class);
    target.mCountTimeProgressView = Utils.findRequiredViewAsType(source, R.id.evluation_three_countTime, "field 'mCountTimeProgressView'", CountTimeProgressView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.evluation_three_card, "field 'mCardView'", CardView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.evluation_three_image, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.evluation_three_word, "field 'mTextView'", TextView.class);
    target.mImageViewMic = Utils.findRequiredViewAsType(source, R.id.evluation_three_mic, "field 'mImageViewMic'", LottieAnimationView.class);
    target.mTextViewDesc = Utils.findRequiredViewAsType(source, R.id.evluation_three_desc, "field 'mTextViewDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationHotThreeFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why its later callbacks check them
    // before use.
    target.mImageViewClose = null;
    target.mCountTimeProgressView = null;
    target.mCardView = null;
    target.mImageView = null;
    target.mTextView = null;
    target.mImageViewMic = null;
    target.mTextViewDesc = null;
  }
}
