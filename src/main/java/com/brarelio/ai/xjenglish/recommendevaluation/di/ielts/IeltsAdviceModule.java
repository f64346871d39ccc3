/*
 * Keeps the advice view given at construction and hands it out through getView(). provideModel()
 * just narrows an IeltsAdviceModel to the contract's Model type without wrapping it.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsAdviceContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsAdviceModel;

public class IeltsAdviceModule {
    private IeltsAdviceContract.View2 view;

    public IeltsAdviceModule(IeltsAdviceContract.View2 view) {
        this.view = view;
    }

    IeltsAdviceContract.Model provideModel(IeltsAdviceModel model) {
        return model;
    }

    IeltsAdviceContract.View2 getView() {
        return this.view;
    }
}
