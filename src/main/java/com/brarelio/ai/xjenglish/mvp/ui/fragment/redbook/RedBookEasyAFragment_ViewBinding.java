/*
 * Connects the fragment's bound view fields to views in its inflated layout, and later clears
 * them. The constructor fills every field from the source view, and unbind nulls the same fields
 * once; a second unbind throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class RedBookEasyAFragment_ViewBinding implements Unbinder {
  private RedBookEasyAFragment target;

  /**
   * Each lookup throws if the id is missing or the view has another type, and names the field in
   * the message. A layout without one of these views therefore fails at bind time.
   */
  @UiThread
  public RedBookEasyAFragment_ViewBinding(RedBookEasyAFragment target, View source) {
    this.target = target;

    target.mLayoutInformal = Utils.findRequiredViewAsType(source, R.id.rl_informal, "field 'mLayoutInformal'", RelativeLayout.class);
    target.mLayoutNeutral = Utils.findRequiredViewAsType(source, R.id.rl_neutral, "field 'mLayoutNeutral'", RelativeLayout.class);
    target.mLayoutFormal = Utils.findRequiredViewAsType(source, R.id.rl_formal, "field 'mLayoutFormal'", RelativeLayout.class);
    target.mLayoutTranslate = Utils.findRequiredViewAsType(source, R.id.rl_translate, "field 'mLayoutTranslate'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutAnswer = Utils.findRequiredViewAsType(source, R.id.rl_answer, "field 'mLayoutAnswer'", RelativeLayout.class);
    target.mAnswerView = Utils.findRequiredViewAsType(source, R.id.lav_answer, "field 'mAnswerView'", LottieAnimationView.class);
    target.mLayoutFirst = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'mLayoutFirst'", RelativeLayout.class);
    target.mAnimationViewFirst = Utils.findRequiredViewAsType(source, R.id.lav_first, "field 'mAnimationViewFirst'", LottieAnimationView.class);
    target.mLayoutZheZhao = Utils.findRequiredViewAsType(source, R.id.ll_zhezhao, "field 'mLayoutZheZhao'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target reference is cleared before the fields, so a repeated call hits the
    // IllegalStateException instead of clearing twice.
    RedBookEasyAFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are null after this point, so they must not be used once the view
    // is unbound.
    target.mLayoutInformal = null;
    target.mLayoutNeutral = null;
    target.mLayoutFormal = null;
    target.mLayoutTranslate = null;
    target.mRecyclerView = null;
    target.mLayoutAnswer = null;
    target.mAnswerView = null;
    target.mLayoutFirst = null;
    target.mAnimationViewFirst = null;
    target.mLayoutZheZhao = null;
  }
}
