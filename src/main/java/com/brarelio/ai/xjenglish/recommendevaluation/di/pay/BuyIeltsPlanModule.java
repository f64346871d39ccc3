/*
 * Dagger module that supplies the view given to its constructor and binds
 * BuyIeltsPlanActivityModel to the PayContract.BuyIeltsPlanContractModel interface for injection.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.pay;

import com.brarelio.ai.xjenglish.mvp.pay.PayContract;
import com.brarelio.ai.xjenglish.mvp.model.pay.BuyIeltsPlanActivityModel;

import dagger.Module;
import dagger.Provides;

@Module
public class BuyIeltsPlanModule {
    private PayContract.BuyIeltsPlanContractView view;


    /**
     * A null view is accepted here, but ProvideBuyIeltsPlanViewFactory then throws
     * NullPointerException when the view is requested.
     */
    public BuyIeltsPlanModule(PayContract.BuyIeltsPlanContractView view) {
        this.view = view;
    }


    @Provides
    PayContract.BuyIeltsPlanContractView getView() {
        return view;
    }


    @Provides
    PayContract.BuyIeltsPlanContractModel bindModel(BuyIeltsPlanActivityModel model) {
        return model;
    }

}
