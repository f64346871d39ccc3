/*
 * Holds an IeltsQuestionContract.View2 for getView(). provideModel() returns the given
 * IeltsJJAnsHisModel unchanged under the IeltsQuestionContract.Model type. Both methods are
 * package-private and are called by the factories in this package.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsQuestionContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsJJAnsHisModel;

public class IeltsJJAnsHisModule {
    private IeltsQuestionContract.View2 view;

    public IeltsJJAnsHisModule(IeltsQuestionContract.View2 view) {
        this.view = view;
    }

    IeltsQuestionContract.Model provideModel(IeltsJJAnsHisModel model) {
        return model;
    }

    IeltsQuestionContract.View2 getView() {
        return this.view;
    }

}
