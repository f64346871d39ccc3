/*
 * Presenter over SettingsContract's model and view that holds four injected collaborators and adds
 * no request logic of its own; apart from the constructor, its only member is the onDestroy
 * cleanup.
 */
package com.brarelio.ai.xjenglish.mvp.presenter;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract.SettingsContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class recommend2evluationPresenter extends BasePresenter<SettingsContract.SettingsModelContract, SettingsContract.SettingsViewContract> {
    /**
     * Package access lets Recommend2EvaluationPresenterInjector, in the same package, assign these
     * fields after construction.
     */
    RxErrorHandler errorHandler;
    Application application;
    com.jess.arms.http.imageloader.ImageLoader imageLoader;
    com.jess.arms.integration.AppManager appManager;

    /**
     * Passes model and view straight to BasePresenter.
     */
    public recommend2evluationPresenter(SettingsContract.SettingsModelContract model, SettingsContract.SettingsViewContract rootView) {
        super(model, rootView);
    }

    /**
     * Runs super.onDestroy() first, then drops all four injected references; the presenter does not use
     * them after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
