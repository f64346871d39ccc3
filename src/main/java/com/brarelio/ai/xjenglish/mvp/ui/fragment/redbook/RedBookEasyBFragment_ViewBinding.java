/*
 * Binds the fragment's ten view fields to views found by id in its layout, and sets them back to
 * null on unbind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.view.RedBookTextView;

public class RedBookEasyBFragment_ViewBinding implements Unbinder {
  /**
   * Held between construction and unbind; null marks the bindings as already cleared.
   */
  private RedBookEasyBFragment target;

  @UiThread
  public RedBookEasyBFragment_ViewBinding(RedBookEasyBFragment target, View source) {
    this.target = target;

    target.mRedBookTextView = Utils.findRequiredViewAsType(source, R.id.tv_english, "field 'mRedBookTextView'", RedBookTextView.class);
    target.mTextViewChina = Utils.findRequiredViewAsType(source, R.id.tv_china, "field 'mTextViewChina'", TextView.class);
    target.mTextViewYuTai = Utils.findRequiredViewAsType(source, R.id.tv_yutai, "field 'mTextViewYuTai'", TextView.class);
    target.mLayoutTiShi = Utils.findRequiredViewAsType(source, R.id.rl_tishi, "field 'mLayoutTiShi'", RelativeLayout.class);
    target.mLayoutNext = Utils.findRequiredViewAsType(source, R.id.rl_next, "field 'mLayoutNext'", RelativeLayout.class);
    target.mLayoutMic = Utils.findRequiredViewAsType(source, R.id.rl_mic, "field 'mLayoutMic'", RelativeLayout.class);
    target.mAnimationViewMic = Utils.findRequiredViewAsType(source, R.id.lav_mic, "field 'mAnimationViewMic'", LottieAnimationView.class);
    target.mTextViewMicTiShi = Utils.findRequiredViewAsType(source, R.id.tv_mic_tishi, "", TextView.class);
    target.mLayoutFirst = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'mLayoutFirst'", RelativeLayout.class);
    target.mAnimationViewFirst = Utils.findRequiredViewAsType(source, R.id.lav_first, "field 'mAnimationViewFirst'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws IllegalStateException because the first one nulled target. The field
    // is cleared before the views, and the views are then nulled through the local copy.
    RedBookEasyBFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRedBookTextView = null;
    target.mTextViewChina = null;
    target.mTextViewYuTai = null;
    target.mLayoutTiShi = null;
    target.mLayoutNext = null;
    target.mLayoutMic = null;
    target.mAnimationViewMic = null;
    target.mTextViewMicTiShi = null;
    target.mLayoutFirst = null;
    target.mAnimationViewFirst = null;
  }
}
