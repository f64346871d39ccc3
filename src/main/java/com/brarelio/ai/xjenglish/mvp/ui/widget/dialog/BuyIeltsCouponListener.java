package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsBean;

/** What IeltsServicePactDialog reports to the purchase screens: closed without a coupon, or a coupon picked. */
public interface BuyIeltsCouponListener {
    void onClose();

    void onCouponSelected(BuyIeltsBean.CouponsBean item);
}
