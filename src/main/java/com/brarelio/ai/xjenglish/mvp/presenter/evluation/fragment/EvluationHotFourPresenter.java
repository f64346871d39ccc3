/*
 * Presenter that hands a PasswordContract model and View2 to BasePresenter and keeps four
 * package-private framework references, which its package can assign and onDestroy releases.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.profile.PasswordContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class EvluationHotFourPresenter extends BasePresenter<PasswordContract.Model, PasswordContract.View2> {
    RxErrorHandler rxErrorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;

    public EvluationHotFourPresenter(PasswordContract.Model model, PasswordContract.View2 rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        // Base teardown runs before the fields are nulled, so after this call each of the four is
        // null.
        super.onDestroy();
        this.rxErrorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
