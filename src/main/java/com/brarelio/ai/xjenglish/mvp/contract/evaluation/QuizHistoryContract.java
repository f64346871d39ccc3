/*
 * Pairs a view that exposes its host Activity and shows quiz status with a model that offers two
 * independent requests, one for the quiz status and one for the evaluation history.
 */
package com.brarelio.ai.xjenglish.mvp.contract.evaluation;

import android.app.Activity;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHistoryBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;

import io.reactivex.Observable;

import java.util.List;

public interface QuizHistoryContract {
    interface QuizHistoryView extends com.jess.arms.mvp.IView {
        Activity getHostActivity();

        void showQuizStatus(UserQuizStatusBean data);

    }

    interface QuizHistoryModel extends com.jess.arms.mvp.IModel {
        Observable<BaseJson<UserQuizStatusBean>> fetchQuizStatus();

        /**
         * Emits the whole history as one list inside a single BaseJson.
         */
        Observable<BaseJson<List<EvluationHistoryBean>>> fetchQuizHistory();
    }
}
