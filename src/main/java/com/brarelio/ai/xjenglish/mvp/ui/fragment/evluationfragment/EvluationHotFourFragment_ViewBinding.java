/*
 * Binds the nine @BindView fields of EvluationHotFourFragment to the matching views in the
 * inflated layout, and clears them again on unbind.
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
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;

public class EvluationHotFourFragment_ViewBinding implements Unbinder {
  private EvluationHotFourFragment target;

  /**
   * Each field is looked up by id in source and cast to its declared type. The description string
   * names the field, so a missing or wrongly typed view fails with an error that points to it. The
   * binding must run on the UI thread.
   */
  @UiThread
  public EvluationHotFourFragment_ViewBinding(EvluationHotFourFragment target, View source) {
    this.target = target;

    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_four_close, "field 'mImageViewClose'", ImageView.class);
    target.mCountTimeProgressView = Utils.findRequiredViewAsType(source, R.id.evluation_four_countTime, "field 'mCountTimeProgressView'", CountTimeProgressView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.evluation_four_card, "field 'mCardView'", CardView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.evluation_four_image, "field 'mImageView'", ImageView.class);
    target.mTextViewDesc = Utils.findRequiredViewAsType(source, R.id.evluation_four_desc, "field 'mTextViewDesc'", TextView.class);
    target.mRadioButtonA = Utils.findRequiredViewAsType(source, R.id.evluation_four_buttonA, "field 'mRadioButtonA'", RadioButton.class);
    target.mRadioButtonB = Utils.findRequiredViewAsType(source, R.id.evluation_four_buttonB, "field 'mRadioButtonB'", RadioButton.class);
    target.mRadioButtonC = Utils.findRequiredViewAsType(source, R.id.evluation_four_buttonC, "field 'mRadioButtonC'", RadioButton.class);
    target.mRadioButtonD = Utils.findRequiredViewAsType(source, R.id.evluation_four_buttonD, "field 'mRadioButtonD'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target makes unbind single-use: a second call finds it null and throws
    // IllegalStateException. All nine view fields are then set to null, so the fragment no longer
    // holds references to views that have been destroyed.
    EvluationHotFourFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewClose = null;
    target.mCountTimeProgressView = null;
    target.mCardView = null;
    target.mImageView = null;
    target.mTextViewDesc = null;
    target.mRadioButtonA = null;
    target.mRadioButtonB = null;
    target.mRadioButtonC = null;
    target.mRadioButtonD = null;
  }
}
