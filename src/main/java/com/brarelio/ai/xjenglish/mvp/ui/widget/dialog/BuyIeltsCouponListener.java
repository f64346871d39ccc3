package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsBean;

/** Told by IeltsServicePactDialog that it was closed without a coupon, or which coupon was picked. */
public interface BuyIeltsCouponListener {
    void onClose();

    void onCouponSelected(BuyIeltsBean.CouponsBean coupon);
}
