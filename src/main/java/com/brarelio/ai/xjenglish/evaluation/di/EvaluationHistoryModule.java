/*
 * Keeps the history view given at construction and hands out the objects that screen needs: the
 * view, the model under its contract type, an empty item list, and an adapter built from that
 * list.
 */
package com.brarelio.ai.xjenglish.evaluation.di;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizHistoryContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHistoryBean;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHistoryModel;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class EvaluationHistoryModule {
    private QuizHistoryContract.QuizHistoryView view;

    public EvaluationHistoryModule(QuizHistoryContract.QuizHistoryView view) {
        this.view = view;
    }

    QuizHistoryContract.QuizHistoryView provideView() {
        return view;
    }

    QuizHistoryContract.QuizHistoryModel provideContract(EvluationHistoryModel model) {
        return model;
    }

    /**
     * Calls view.getHostActivity() at the moment the adapter is made, so the view given to the
     * constructor must not be null by then. The adapter uses the caller's list rather than a copy.
     */
    EvluationHistoryAdapter provideAdapter(List<EvluationHistoryBean> list) {
        return new EvluationHistoryAdapter(view.getHostActivity(), list);
    }

    /**
     * Starts empty, and each call returns a new list.
     */
    List<EvluationHistoryBean> provideList() {
        return new ArrayList<>();
    }
}
