/*
 * Pairs a model that emits the user's quiz status wrapped in BaseJson with a view that exposes its
 * host Activity, shows that status and is told when the quiz finishes.
 */
package com.brarelio.ai.xjenglish.mvp.contract.evaluation;

import android.app.Activity;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;

import io.reactivex.Observable;

public interface QuizStatusContract {
    interface QuizStatusView extends com.jess.arms.mvp.IView {
        Activity getHostActivity();
        void showQuizStatus(UserQuizStatusBean data);

        void onQuizFinished();
    }

    interface QuizStatusModel extends com.jess.arms.mvp.IModel {
        Observable<BaseJson<UserQuizStatusBean>> fetchQuizStatus();
    }
}
