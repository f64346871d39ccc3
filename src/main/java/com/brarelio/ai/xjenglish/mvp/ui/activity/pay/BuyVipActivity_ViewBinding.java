/*
 * Connects BuyVipActivity's 27 view fields to the views in its layout and releases them again. The
 * constructor looks up each id in source and assigns the view to the matching field. unbind clears
 * those same fields and can succeed only once per binding object.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class BuyVipActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings have already been
   * cleared.
   */
  private BuyVipActivity target;

  /**
   * Runs on the UI thread. source is the view tree searched for each id, and target is kept so
   * that unbind can clear it.
   */
  @UiThread
  public BuyVipActivity_ViewBinding(BuyVipActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source or its view is not the given
    // class, and the quoted field name goes into that error message. Every id listed here must
    // therefore exist in the layout with a matching view type.
    target.mRelativeLayoutCard = Utils.findRequiredViewAsType(source, R.id.rl_vip_card, "field 'mRelativeLayoutCard'", RelativeLayout.class);
    target.mImageViewCardVip = Utils.findRequiredViewAsType(source, R.id.buy_vip_card_vip, "field 'mImageViewCardVip'", ImageView.class);
    target.mTextViewOneNumber = Utils.findRequiredViewAsType(source, R.id.buy_vip_month_one_number, "field 'mTextViewOneNumber'", TextView.class);
    target.mTextViewTwoNumber = Utils.findRequiredViewAsType(source, R.id.buy_vip_month_two_number, "field 'mTextViewTwoNumber'", TextView.class);
    target.mTextViewThreeNumber = Utils.findRequiredViewAsType(source, R.id.buy_vip_month_three_number, "field 'mTextViewThreeNumber'", TextView.class);
    target.mTextViewOneDesc = Utils.findRequiredViewAsType(source, R.id.buy_vip_month_one_desc, "field 'mTextViewOneDesc'", TextView.class);
    target.mTextViewTwoDesc = Utils.findRequiredViewAsType(source, R.id.buy_vip_month_two_desc, "field 'mTextViewTwoDesc'", TextView.class);
    target.mTextViewThreeDesc = Utils.findRequiredViewAsType(source, R.id.buy_vip_month_three_desc, "field 'mTextViewThreeDesc'", TextView.class);
    target.mRelativeLayoutOne = Utils.findRequiredViewAsType(source, R.id.buy_vip_month_one, "field 'mRelativeLayoutOne'", RelativeLayout.class);
    target.mRelativeLayoutTwo = Utils.findRequiredViewAsType(source, R.id.buy_vip_month_two, "field 'mRelativeLayoutTwo'", RelativeLayout.class);
    target.mRelativeLayoutThree = Utils.findRequiredViewAsType(source, R.id.buy_vip_month_three, "field 'mRelativeLayoutThree'", RelativeLayout.class);
    target.mRadioButtonZFB = Utils.findRequiredViewAsType(source, R.id.rb_zfb, "field 'mRadioButtonZFB'", RadioButton.class);
    target.mRadioButtonWX = Utils.findRequiredViewAsType(source, R.id.rb_wx, "field 'mRadioButtonWX'", RadioButton.class);
    target.mImageViewOne = Utils.findRequiredViewAsType(source, R.id.buy_vip_month_one_image, "field 'mImageViewOne'", ImageView.class);
    target.mImageViewTwo = Utils.findRequiredViewAsType(source, R.id.buy_vip_month_two_image, "field 'mImageViewTwo'", ImageView.class);
    target.mImageViewThree = Utils.findRequiredViewAsType(source, R.id.buy_vip_month_three_image, "field 'mImageViewThree'", ImageView.class);
    target.mButtonToPay = Utils.findRequiredViewAsType(source, R.id.btn_to_pay, "field 'mButtonToPay'", Button.class);
    target.mPayProgress = Utils.findRequiredViewAsType(source, R.id.pay_progress, "field 'mPayProgress'", RelativeLayout.class);
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImageViewBack'", ImageView.class);
    target.mRelativeLayoutNoVipDesc = Utils.findRequiredViewAsType(source, R.id.rl_novip_desc, "field 'mRelativeLayoutNoVipDesc'", RelativeLayout.class);
    target.mTextViewCCC = Utils.findRequiredViewAsType(source, R.id.ccc, "field 'mTextViewCCC'", TextView.class);
    target.mTextViewType = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'mTextViewType'", TextView.class);
    target.mRelativeLayoutTime = Utils.findRequiredViewAsType(source, R.id.rl_vip_desc, "field 'mRelativeLayoutTime'", RelativeLayout.class);
    target.mTextViewTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'mTextViewTime'", TextView.class);
    target.mTextViewTitleDesc = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'mTextViewTitleDesc'", TextView.class);
    target.mCardVipType = Utils.findRequiredViewAsType(source, R.id.buy_vip_card_vip_type, "field 'mCardVipType'", RelativeLayout.class);
    target.mCardVipNomal = Utils.findRequiredViewAsType(source, R.id.buy_vip_card_vip_nomal, "field 'mCardVipNomal'", LinearLayout.class);
  }

  /**
   * this.target is cleared before the fields, so the binding no longer holds the activity and any
   * second call fails the null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    BuyVipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, in the same order, so the activity keeps no view
    // references after unbinding.
    target.mRelativeLayoutCard = null;
    target.mImageViewCardVip = null;
    target.mTextViewOneNumber = null;
    target.mTextViewTwoNumber = null;
    target.mTextViewThreeNumber = null;
    target.mTextViewOneDesc = null;
    target.mTextViewTwoDesc = null;
    target.mTextViewThreeDesc = null;
    target.mRelativeLayoutOne = null;
    target.mRelativeLayoutTwo = null;
    target.mRelativeLayoutThree = null;
    target.mRadioButtonZFB = null;
    target.mRadioButtonWX = null;
    target.mImageViewOne = null;
    target.mImageViewTwo = null;
    target.mImageViewThree = null;
    target.mButtonToPay = null;
    target.mPayProgress = null;
    target.mImageViewBack = null;
    target.mRelativeLayoutNoVipDesc = null;
    target.mTextViewCCC = null;
    target.mTextViewType = null;
    target.mRelativeLayoutTime = null;
    target.mTextViewTime = null;
    target.mTextViewTitleDesc = null;
    target.mCardVipType = null;
    target.mCardVipNomal = null;
  }
}
