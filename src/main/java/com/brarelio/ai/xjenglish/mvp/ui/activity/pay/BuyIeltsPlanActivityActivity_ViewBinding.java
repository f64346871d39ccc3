/*
 * Wires the views of BuyIeltsPlanActivityActivity's layout into that activity's fields, and clears
 * them again, in ButterKnife's generated binding form. The constructor looks up each id under
 * source and assigns it to a field. The Utils lookups throw if an id is absent or, for the typed
 * form, of another class, and the quoted field name appears in the message. unbind nulls the same
 * fields and may succeed only once per binding.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class BuyIeltsPlanActivityActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here marks the bindings as already
     * released.
     */
    private BuyIeltsPlanActivityActivity target;

    /**
     * Runs on the main thread, since it reads the view hierarchy under source.
     */
    @UiThread
    public BuyIeltsPlanActivityActivity_ViewBinding(BuyIeltsPlanActivityActivity target, View source) {
        this.target = target;

        // view_bar is bound as a plain View, so no class check is made for it; each later lookup
        // also checks the view's type.
        target.view_bar = Utils.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mImageViewBack'", ImageView.class);
        target.mTextViewTiemType = Utils.findRequiredViewAsType(source, R.id.tv_buy_ielts_time, "field 'mTextViewTiemType'", TextView.class);
        target.mTextViewPriceDesc = Utils.findRequiredViewAsType(source, R.id.tv_buy_ielts_time_des, "field 'mTextViewPriceDesc'", TextView.class);
        target.mRecyclerViewDesc = Utils.findRequiredViewAsType(source, R.id.rv_desc, "field 'mRecyclerViewDesc'", RecyclerView.class);
        target.mLayoutTip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'mLayoutTip'", RelativeLayout.class);
        target.mTextViewTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTextViewTip'", TextView.class);
        target.mLayoutPact = Utils.findRequiredViewAsType(source, R.id.rl_ielts_jijing_pact, "field 'mLayoutPact'", RelativeLayout.class);
        target.mTextViewCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'mTextViewCouponPrice'", TextView.class);
        target.mRadioButtonZFB = Utils.findRequiredViewAsType(source, R.id.rb_buy_ielts_zfb, "field 'mRadioButtonZFB'", RadioButton.class);
        target.mRadioButtonWX = Utils.findRequiredViewAsType(source, R.id.rb_buy_ielts_wx, "field 'mRadioButtonWX'", RadioButton.class);
        target.mRadioButtonPactPay = Utils.findRequiredViewAsType(source, R.id.rb_pact_pay, "field 'mRadioButtonPactPay'", RadioButton.class);
        target.mTextViewYouHui = Utils.findRequiredViewAsType(source, R.id.tv_buy_ielts_youhui, "field 'mTextViewYouHui'", TextView.class);
        target.mTextViewPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_ielts_price, "field 'mTextViewPrice'", TextView.class);
        target.mLayoutPay = Utils.findRequiredViewAsType(source, R.id.rl_ielts_pay, "field 'mLayoutPay'", RelativeLayout.class);
        target.mTextViewXieYi = Utils.findRequiredViewAsType(source, R.id.tv_pay_xieyi, "field 'mTextViewXieYi'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mContactTeacherTextView = Utils.findRequiredViewAsType(source, R.id.contact_teacher, "field 'mContactTeacherTextView'", TextView.class);
    }

    /**
     * A subclass overriding unbind must call this version so these fields still get cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        // The field is read into a local and nulled first, so a second call finds null and throws
        // instead of clearing again.
        BuyIeltsPlanActivityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the fields the constructor set; a field added there needs a matching line
        // here, or the activity keeps holding that view.
        target.view_bar = null;
        target.mImageViewBack = null;
        target.mTextViewTiemType = null;
        target.mTextViewPriceDesc = null;
        target.mRecyclerViewDesc = null;
        target.mLayoutTip = null;
        target.mTextViewTip = null;
        target.mLayoutPact = null;
        target.mTextViewCouponPrice = null;
        target.mRadioButtonZFB = null;
        target.mRadioButtonWX = null;
        target.mRadioButtonPactPay = null;
        target.mTextViewYouHui = null;
        target.mTextViewPrice = null;
        target.mLayoutPay = null;
        target.mTextViewXieYi = null;
        target.mRecyclerView = null;
        target.mContactTeacherTextView = null;
    }
}
