/*
 * Supplies the activity contract view and model for the share card. It also builds an
 * RxPermissions instance from the activity that this view reports.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActivityContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsShareCardModel;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class IeltsShareCardModule {

    private IeltsActivityContract.View2 view;

    public IeltsShareCardModule(IeltsActivityContract.View2 view) {
        this.view = view;
    }

    IeltsActivityContract.Model provideModel(IeltsShareCardModel model) {
        return model;
    }

    IeltsActivityContract.View2 getView() {
        return this.view;
    }

    /**
     * 提供 RxPermissions，用于权限管理
     */
    RxPermissions provideRxPermissions() {
        // A new RxPermissions is made on each call. It needs a non-null view, since
        // provideActivity is called on it directly.
        return new RxPermissions(view.provideActivity());
    }
}
