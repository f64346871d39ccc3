/*
 * Holds the evaluation view given at construction and supplies it, plus the history-detail model,
 * to the EvluationHistoryDetailModule factories; toModel returns its argument unchanged, typed as
 * the contract.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.EvaluationContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHistoryDetailModel;

public class EvluationHistoryDetailModule {

    private EvaluationContract.EvaluationView view;

    public EvluationHistoryDetailModule(EvaluationContract.EvaluationView view) {
        this.view = view;
    }

    /**
     * A null model passes straight through here; the model factory's null check is what rejects
     * it.
     */
    EvaluationContract.EvaluationModel toModel(EvluationHistoryDetailModel model) {
        return model;
    }

    EvaluationContract.EvaluationView getView() {
        return this.view;
    }
}
