/*
 * Keeps the SubmitContract.View2 given at construction and exposes it, with a CouponListModel
 * typed as SubmitContract.Model, to the CouponList view and model providers.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.SubmitContract;
import com.brarelio.ai.xjenglish.mvp.model.home.CouponListModel;

public class CouponListModule {
    private SubmitContract.View2 view;

    public CouponListModule(SubmitContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供SubmitContract的Model
     */
    SubmitContract.Model asModel(CouponListModel model) {
        return model;
    }

    /**
     * 提供SubmitContract的View
     */
    SubmitContract.View2 getView() {
        return this.view;
    }
}
