/*
 * Dagger module that provides the view passed at construction and binds BuyVipModel as
 * VipContract.BuyVipContractModel.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.pay;

import com.brarelio.ai.xjenglish.mvp.pay.VipContract;
import com.brarelio.ai.xjenglish.mvp.model.pay.BuyVipModel;

import dagger.Module;
import dagger.Provides;

@Module
public class BuyVipModule {
    private VipContract.BuyVipContractView view;


    public BuyVipModule(VipContract.BuyVipContractView view) {
        this.view = view;
    }


    /**
     * Returns the same stored instance on every call, so all injections share one view.
     */
    @Provides
    VipContract.BuyVipContractView getView() {
        return view;
    }


    @Provides
    VipContract.BuyVipContractModel bindModel(BuyVipModel model) {
        return model;
    }

}
