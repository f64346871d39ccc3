package com.brarelio.ai.xjenglish.mvp.presenter.spokenlanguage;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreDelegate;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class SpokenItemListPresenter extends BasePresenter<AudioScoreDelegate, Object> {

    RxErrorHandler errorHandler;
    com.jess.arms.integration.AppManager appManager;
    com.jess.arms.http.imageloader.ImageLoader imageLoader;
    Application application;


    public SpokenItemListPresenter() {
    }

    /**
     * Runs super.onDestroy() first, then drops the four injected references. They stay null afterwards, so
     * nothing may use them once onDestroy() has run.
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
