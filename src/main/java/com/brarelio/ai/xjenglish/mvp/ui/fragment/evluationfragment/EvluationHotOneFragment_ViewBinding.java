/*
 * Connects EvluationHotOneFragment's view fields to an inflated layout and releases them later,
 * following the ButterKnife Unbinder pattern. The constructor looks up each view by id in source
 * and stores it on the fragment with its type. unbind() drops the fragment reference first and
 * then nulls each of those fields, so the fragment stops holding views once its layout is gone.
 * Construction must come before unbind(), and unbind() succeeds only once.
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

public class EvluationHotOneFragment_ViewBinding implements Unbinder {
  private EvluationHotOneFragment target;

  @UiThread
  public EvluationHotOneFragment_ViewBinding(EvluationHotOneFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the named class, and the
    // quoted field name goes into that error message.
    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_one_close, "field 'mImageViewClose'", ImageView.class);
    target.mCountTimeProgressView = Utils.findRequiredViewAsType(source, R.id.evluation_one_countTime, "field 'mCountTimeProgressView'", CountTimeProgressView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.evluation_one_image, "field 'mImageView'", ImageView.class);
    target.mRadioButtonA = Utils.findRequiredViewAsType(source, R.id.evluation_one_A, "field 'mRadioButtonA'", RadioButton.class);
    target.mRadioButtonB = Utils.findRequiredViewAsType(source, R.id.evluation_one_B, "field 'mRadioButtonB'", RadioButton.class);
    target.mRadioButtonC = Utils.findRequiredViewAsType(source, R.id.evluation_one_C, "field 'mRadioButtonC'", RadioButton.class);
    target.mTextViewBottomDes = Utils.findRequiredViewAsType(source, R.id.evluation_one_pic_desc, "field 'mTextViewBottomDes'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.evluation_one_card, "field 'mCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationHotOneFragment target = this.target;
    // Because target is cleared before the fields, a second unbind() finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewClose = null;
    target.mCountTimeProgressView = null;
    target.mImageView = null;
    target.mRadioButtonA = null;
    target.mRadioButtonB = null;
    target.mRadioButtonC = null;
    target.mTextViewBottomDes = null;
    target.mCardView = null;
  }
}
