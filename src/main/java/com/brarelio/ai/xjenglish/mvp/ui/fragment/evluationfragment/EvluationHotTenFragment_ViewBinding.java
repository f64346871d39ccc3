/*
 * Connects the six view fields of EvluationHotTenFragment (close button, countdown view, question
 * text, keyword text, mic animation and prompt text) to views found by id.
 * Utils.findRequiredViewAsType fails if any id is missing or the view has the wrong type. unbind
 * nulls every field and clears the target.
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

public class EvluationHotTenFragment_ViewBinding implements Unbinder {
  private EvluationHotTenFragment target;

  @UiThread
  public EvluationHotTenFragment_ViewBinding(EvluationHotTenFragment target, View source) {
    this.target = target;

    // Each lookup names its field, so a missing or wrongly typed view is reported against that
    // field.
    target.mImageViewClose = Utils.findRequiredViewAsType(source, R.id.evluation_ten_close, "field 'mImageViewClose'", ImageView.class);
    target.mCountTimeProgressView = Utils.findRequiredViewAsType(source, R.id.evluation_ten_countTime, "field 'mCountTimeProgressView'", CountTimeProgressView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.evluation_ten_ques, "field 'mTextView'", TextView.class);
    target.mTextViewTiShi = Utils.findRequiredViewAsType(source, R.id.evluation_ten_tishici_desc, "field 'mTextViewTiShi'", TextView.class);
    target.mImageViewMic = Utils.findRequiredViewAsType(source, R.id.evluation_ten_mic, "field 'mImageViewMic'", LottieAnimationView.class);
    target.mTextViewText = Utils.findRequiredViewAsType(source, R.id.evluation_ten_text, "field 'mTextViewText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvluationHotTenFragment target = this.target;
    // Throws if bindings were already cleared, so unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what makes the fragment's null checks on mImageViewMic, mTextViewText
    // and mCountTimeProgressView matter after unbind.
    target.mImageViewClose = null;
    target.mCountTimeProgressView = null;
    target.mTextView = null;
    target.mTextViewTiShi = null;
    target.mImageViewMic = null;
    target.mTextViewText = null;
  }
}
