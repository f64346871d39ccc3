/*
 * Connects the six annotated fields of CouponListActivity to views found by id under the given
 * root view, and unbind clears them again. Each lookup throws IllegalStateException naming the
 * field if the view is missing, and the typed lookups also fail when the view has another class.
 * unbind may run only once; a second call finds activity null and throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout;

public class CouponListActivity_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind, so a repeated unbind can be detected.
     */
    private CouponListActivity activity;

    @UiThread
    public CouponListActivity_ViewBinding(CouponListActivity activity, View view) {
        this.activity = activity;
        activity.view_bar = Utils.findRequiredView(view, R.id.view_bar, "field 'view_bar'");
        activity.mImageViewBack = Utils.findRequiredViewAsType(view, R.id.iv_coupon_back, "field 'mImageViewBack'", ImageView.class);
        activity.mTabLayout = Utils.findRequiredViewAsType(view, R.id.fstl_coupon_list_viewPagerTab, "field 'mTabLayout'", FontSmartTabLayout.class);
        activity.mViewPager = Utils.findRequiredViewAsType(view, R.id.vp_coupon_viewpager, "field 'mViewPager'", ViewPager.class);
        activity.mEditTextCoupon = Utils.findRequiredViewAsType(view, R.id.edit_coupon_convert, "field 'mEditTextCoupon'", EditText.class);
        activity.mTextViewCouponConvert = Utils.findRequiredViewAsType(view, R.id.tv_coupon_convert, "field 'mTextViewCouponConvert'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponListActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the fields makes any later unbind call throw instead of
        // clearing them twice.
        this.activity = null;
        activity.view_bar = null;
        activity.mImageViewBack = null;
        activity.mTabLayout = null;
        activity.mViewPager = null;
        activity.mEditTextCoupon = null;
        activity.mTextViewCouponConvert = null;
    }
}
