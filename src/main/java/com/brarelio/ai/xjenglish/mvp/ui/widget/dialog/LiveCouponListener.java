package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import com.brarelio.ai.xjenglish.mvp.model.entity.LivePayBean;

/** Told which coupon was picked in LiveServicePactDialog. */
public interface LiveCouponListener {
    void onCouponSelected(LivePayBean.CouponsBean bean);
}
