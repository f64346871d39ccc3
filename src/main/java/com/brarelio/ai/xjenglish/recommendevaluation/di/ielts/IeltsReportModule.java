/*
 * Binds the action contract: it returns the view given to its constructor and passes an
 * IeltsReportModel through unchanged as the contract model.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActionContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsReportModel;

public class IeltsReportModule {

    private IeltsActionContract.View2 view;

    public IeltsReportModule(IeltsActionContract.View2 view) {
        this.view = view;
    }

    IeltsActionContract.Model provideModel(IeltsReportModel model) {
        return model;
    }

    IeltsActionContract.View2 getView() {
        return view;
    }
}
