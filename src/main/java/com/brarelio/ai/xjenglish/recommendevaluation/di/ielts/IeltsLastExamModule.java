/*
 * Keeps the exam view passed in for getView(). provideModel() returns its IeltsLastExamModel
 * argument unchanged as IeltsExamContract.Model.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsExamContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsLastExamModel;

public class IeltsLastExamModule {
    private IeltsExamContract.View2 view;

    public IeltsLastExamModule(IeltsExamContract.View2 view) {
        this.view = view;
    }

    IeltsExamContract.Model provideModel(IeltsLastExamModel model) {
        return model;
    }

    IeltsExamContract.View2 getView() {
        return this.view;
    }
}
