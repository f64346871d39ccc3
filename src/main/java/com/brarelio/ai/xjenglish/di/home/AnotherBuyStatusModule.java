/*
 * Holds the BuyStatusContract.View2 passed in and serves it, plus an AnotherBuyStatusModel typed
 * as BuyStatusContract.Model, to AnotherBuyStatusViewProvider and AnotherBuyStatusModelProvider.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.BuyStatusContract;
import com.brarelio.ai.xjenglish.mvp.model.home.AnotherBuyStatusModel;

public class AnotherBuyStatusModule {
    /**
     * Only assigned by the constructor; a null here makes AnotherBuyStatusViewProvider throw.
     */
    private BuyStatusContract.View2 view;

    public AnotherBuyStatusModule(BuyStatusContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供BuyStatusContract的Model
     */
    BuyStatusContract.Model asModel(AnotherBuyStatusModel model) {
        return model;
    }

    /**
     * 提供BuyStatusContract的View
     */
    BuyStatusContract.View2 getView() {
        return this.view;
    }
}
