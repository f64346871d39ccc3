/*
 * Dagger module that exposes the view given to its constructor and lets
 * BuyIeltsContract.BuyIeltsServiceContractModel requests be met by an injected
 * BuyIeltsServiceModel.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.pay;

import com.brarelio.ai.xjenglish.mvp.pay.BuyIeltsContract;
import com.brarelio.ai.xjenglish.mvp.model.pay.BuyIeltsServiceModel;

import dagger.Module;
import dagger.Provides;

@Module
public class BuyIeltsServiceModule {
    private BuyIeltsContract.BuyIeltsServiceContractView view;


    public BuyIeltsServiceModule(BuyIeltsContract.BuyIeltsServiceContractView view) {
        this.view = view;
    }


    @Provides
    BuyIeltsContract.BuyIeltsServiceContractView getView() {
        return view;
    }


    /**
     * Identity upcast: the BuyIeltsServiceModel argument must itself be obtainable from the graph.
     */
    @Provides
    BuyIeltsContract.BuyIeltsServiceContractModel bindModel(BuyIeltsServiceModel model) {
        return model;
    }
}
