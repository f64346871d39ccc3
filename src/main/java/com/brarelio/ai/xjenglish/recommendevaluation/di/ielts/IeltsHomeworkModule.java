/*
 * Stores the homework view passed to the constructor for getView(). provideModel() returns its
 * ieltsHomeWorkQuestModel argument as it is, typed as the contract's Model.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsHomeworkContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.ieltsHomeWorkQuestModel;

public class IeltsHomeworkModule {
    private IeltsHomeworkContract.View2 view;

    public IeltsHomeworkModule(IeltsHomeworkContract.View2 view) {
        this.view = view;
    }

    IeltsHomeworkContract.Model provideModel(ieltsHomeWorkQuestModel model) {
        return model;
    }

    IeltsHomeworkContract.View2 getView() {
        return this.view;
    }
}
