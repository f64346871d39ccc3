/*
 * Holds the quiz-status view and supplies it, the quiz-status model cast to its contract, and
 * RxPermissions instances to the EvluationHome factories.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizStatusContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHomeModel;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class EvluationHomeModule {

    private QuizStatusContract.QuizStatusView view;

    public EvluationHomeModule(QuizStatusContract.QuizStatusView view) {
        this.view = view;
    }

    QuizStatusContract.QuizStatusModel toModel(EvluationHomeModel model){
        return model;
    }

    QuizStatusContract.QuizStatusView getView() {
        return this.view;
    }

    /**
     * The host activity is read at call time, so each call builds a new RxPermissions for
     * whichever activity the view reports then.
     */
    RxPermissions provideRxPermissions() {
        return new RxPermissions(view.getHostActivity());
    }
}
