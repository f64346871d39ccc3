package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import com.brarelio.ai.xjenglish.mvp.model.entity.LivePayBean;

/** The coupon picked in LiveServicePactDialog, handed to the live-course purchase screen. */
public interface LiveCouponListener {
    void onCouponSelected(LivePayBean.CouponsBean bean);
}
