/*
 * Pairs a model whose fetchEvaluation takes a status string and emits BaseJson-wrapped results
 * with a view that takes the bare EvluationResultBean, so the connecting code must unwrap
 * BaseJson.
 */
package com.brarelio.ai.xjenglish.mvp.contract.evaluation;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean;

import io.reactivex.Observable;

public interface EvaluationContract {
    interface EvaluationView extends com.jess.arms.mvp.IView {
        void showEvaluation(EvluationResultBean data);
    }

    interface EvaluationModel extends com.jess.arms.mvp.IModel {
        Observable<BaseJson<EvluationResultBean>> fetchEvaluation(String status);
    }
}
