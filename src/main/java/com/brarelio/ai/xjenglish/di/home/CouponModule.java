/*
 * Stores the CouponContract.View2 passed in and provides it, along with a CouponModel upcast to
 * CouponContract.Model, to CouponViewProvider and CouponModelProvider.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.CouponContract;
import com.brarelio.ai.xjenglish.mvp.model.home.CouponModel;

public class CouponModule {
    private CouponContract.View2 view;

    public CouponModule(CouponContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供CouponContract的Model
     */
    CouponContract.Model asModel(CouponModel model) {
        return model;
    }

    /**
     * 提供CouponContract的View
     */
    CouponContract.View2 getView() {
        return this.view;
    }
}
