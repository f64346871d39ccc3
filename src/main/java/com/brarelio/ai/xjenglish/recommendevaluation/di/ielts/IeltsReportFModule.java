/*
 * Holds the report view passed to its constructor and returns it on request, while passing an
 * IeltsReportFModel through unchanged as the report contract model.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReportContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsReportFModel;

public class IeltsReportFModule {

    private IeltsReportContract.View2 view;

    public IeltsReportFModule(IeltsReportContract.View2 view) {
        this.view = view;
    }

    IeltsReportContract.Model provideModel(IeltsReportFModel model) {
        return model;
    }

    IeltsReportContract.View2 getView() {
        return view;
    }
}
