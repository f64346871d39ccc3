/*
 * Holds the word detail view for getView(), passes an IeltsWordCardModel through provideModel()
 * unchanged, and builds RxPermissions from the view's activity.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsWordDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsWordCardModel;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class IeltsWordDetailModule {
    private IeltsWordDetailContract.View2 view;

    public IeltsWordDetailModule(IeltsWordDetailContract.View2 view) {
        this.view = view;
    }

    IeltsWordDetailContract.Model provideModel(IeltsWordCardModel model) {
        return model;
    }

    IeltsWordDetailContract.View2 getView() {
        return this.view;
    }

    /**
     * A new RxPermissions is created on each call. The view must be non-null, and its
     * provideActivity() is read at the moment of the call.
     */
    RxPermissions provideRxPermissions() {
        return new RxPermissions(view.provideActivity());
    }
}
