/*
 * Holds the test view and serves it, the model and an RxPermissions instance to this package's
 * factories; provideModel() returns its argument unchanged.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsTestContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsWordsHomeModel;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class IeltsTestModule {
    private IeltsTestContract.View2 view;

    public IeltsTestModule(IeltsTestContract.View2 view) {
        this.view = view;
    }

    IeltsTestContract.Model provideModel(IeltsWordsHomeModel model) {
        return model;
    }

    IeltsTestContract.View2 getView() {
        return this.view;
    }

    /**
     * Builds a new RxPermissions on each call from the view's activity, so a null view fails here.
     */
    RxPermissions provideRxPermissions() {
        return new RxPermissions(view.provideActivity());
    }
}
