/*
 * Keeps the review view given at construction and exposes it, and returns an IeltsReviewModel as
 * it is under the review contract model type.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsReviewModel;

public class IeltsReviewModule {

    private IeltsReviewContract.View2 view;

    public IeltsReviewModule(IeltsReviewContract.View2 view) {
        this.view = view;
    }

    IeltsReviewContract.Model provideModel(IeltsReviewModel model) {
        return model;
    }

    IeltsReviewContract.View2 getView() {
        return view;
    }
}
