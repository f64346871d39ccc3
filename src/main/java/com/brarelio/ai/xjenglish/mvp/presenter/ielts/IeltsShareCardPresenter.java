/*
 * Holds the model and view for the share-card screen and makes no requests of its own. onDestroy
 * runs the base cleanup first, then clears the four helper references.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActivityContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class IeltsShareCardPresenter extends BasePresenter<IeltsActivityContract.Model, IeltsActivityContract.View2> {
    RxErrorHandler errorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;

    public IeltsShareCardPresenter(IeltsActivityContract.Model model, IeltsActivityContract.View2 view) {
        super(model, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
