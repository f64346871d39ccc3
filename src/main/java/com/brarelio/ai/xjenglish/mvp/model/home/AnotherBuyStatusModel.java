/*
 * Supplies purchase status for the buy-status contract by wrapping a UserService request obtained
 * from the inherited repository manager. Gson and Application are filled in after construction by
 * the injector and dropped again in onDestroy; nothing else in this class reads them.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract2.BuyStatusContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyStatusBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class AnotherBuyStatusModel extends BaseModel implements BuyStatusContract.Model {
    Gson gson;
    Application application;

    public AnotherBuyStatusModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }


    @Override
    public Observable<BaseJson<BuyStatusBean>> fetchBuyStatus() {
        // getPurchaseInfo is called right away to build the inner Observable. just wraps it and
        // flatMap returns it unchanged, so subscribers see exactly that Observable's items and
        // errors.
        return Observable.just(mRepositoryManager.obtainRetrofitService(UserService.class).getPurchaseInfo())
                .flatMap(new Function<Observable<BaseJson<BuyStatusBean>>, ObservableSource<BaseJson<BuyStatusBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<BuyStatusBean>> apply(Observable<BaseJson<BuyStatusBean>> observableHomes) throws Exception {
                        return observableHomes;
                    }
                });
    }
}
