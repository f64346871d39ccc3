/*
 * Stores the plan view from its constructor for getView(). provideModel() returns the
 * IeltsJiJingPlanListActivityModel it receives as the contract's Model, with no wrapping or
 * copying.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsJJPlanContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsJiJingPlanListActivityModel;

public class IeltsJJPlanModule {
    private IeltsJJPlanContract.View2 view;

    public IeltsJJPlanModule(IeltsJJPlanContract.View2 view) {
        this.view = view;
    }

    IeltsJJPlanContract.Model provideModel(IeltsJiJingPlanListActivityModel model) {
        return model;
    }

    IeltsJJPlanContract.View2 getView() {
        return this.view;
    }
}
