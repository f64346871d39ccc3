/*
 * Connects each view-bound field of BuyIeltsServiceActivity to its view in the inflated layout,
 * and clears those fields again on unbind. The constructor looks up every id and assigns the typed
 * view. unbind nulls the same fields and drops the activity reference. Once unbind has run, the
 * activity's mLayoutBanner null checks make showBuyIeltsDetail and onBuyStarted skip their view
 * updates.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class BuyIeltsServiceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks bindings that have already
   * been released.
   */
  private BuyIeltsServiceActivity target;

  @UiThread
  public BuyIeltsServiceActivity_ViewBinding(BuyIeltsServiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has another
    // type, so a layout change breaks here at bind time rather than later at first use.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_head_back, "field 'mImageViewBack'", ImageView.class);
    target.mLayoutBanner = Utils.findRequiredViewAsType(source, R.id.rl_ielts_banner, "field 'mLayoutBanner'", RelativeLayout.class);
    target.mImageViewBanner = Utils.findRequiredViewAsType(source, R.id.iv_ielts_banner, "field 'mImageViewBanner'", ImageView.class);
    target.mLayoutPrice = Utils.findRequiredViewAsType(source, R.id.rl_ielts_price, "field 'mLayoutPrice'", RelativeLayout.class);
    target.mTextViewTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_ielts_totalprice, "field 'mTextViewTotalPrice'", TextView.class);
    target.mLayoutPact = Utils.findRequiredViewAsType(source, R.id.rl_ielts_vip_pact, "field 'mLayoutPact'", RelativeLayout.class);
    target.mTextViewPactPrice = Utils.findRequiredViewAsType(source, R.id.tv_pact_price, "field 'mTextViewPactPrice'", TextView.class);
    target.mRadioButtonZFB = Utils.findRequiredViewAsType(source, R.id.rb_buy_ielts_zfb, "field 'mRadioButtonZFB'", RadioButton.class);
    target.mRadioButtonWX = Utils.findRequiredViewAsType(source, R.id.rb_buy_ielts_wx, "field 'mRadioButtonWX'", RadioButton.class);
    target.mRadioButtonPactPay = Utils.findRequiredViewAsType(source, R.id.rb_pact_pay, "field 'mRadioButtonPactPay'", RadioButton.class);
    target.mTextViewYouHui = Utils.findRequiredViewAsType(source, R.id.tv_buy_ielts_youhui, "field 'mTextViewYouHui'", TextView.class);
    target.mTextViewPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_ielts_price, "field 'mTextViewPrice'", TextView.class);
    target.mLayoutPay = Utils.findRequiredViewAsType(source, R.id.rl_ielts_pay, "field 'mLayoutPay'", RelativeLayout.class);
    target.mTextViewXieYi = Utils.findRequiredViewAsType(source, R.id.tv_pay_xieyi, "field 'mTextViewXieYi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyIeltsServiceActivity target = this.target;
    // A second unbind call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. Any field added to one list must
    // also be added to the other.
    target.mImageViewBack = null;
    target.mLayoutBanner = null;
    target.mImageViewBanner = null;
    target.mLayoutPrice = null;
    target.mTextViewTotalPrice = null;
    target.mLayoutPact = null;
    target.mTextViewPactPrice = null;
    target.mRadioButtonZFB = null;
    target.mRadioButtonWX = null;
    target.mRadioButtonPactPay = null;
    target.mTextViewYouHui = null;
    target.mTextViewPrice = null;
    target.mLayoutPay = null;
    target.mTextViewXieYi = null;
  }
}
