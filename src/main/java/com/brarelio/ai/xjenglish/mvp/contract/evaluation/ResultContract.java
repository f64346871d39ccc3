/*
 * Pairs a view that reports submission, loading state, download progress and load outcome with a
 * model that submits an evaluation and fetches its detail and summary. submitEvaluation takes a
 * prebuilt OkHttp RequestBody, so the caller picks its content type, while detail and summary come
 * back as untyped BaseJson.
 */
package com.brarelio.ai.xjenglish.mvp.contract.evaluation;

import android.support.v7.app.AppCompatActivity;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface ResultContract {
    interface ResultView extends com.jess.arms.mvp.IView {
        AppCompatActivity getHostActivity();

        void showMessage(String s);
        void showResult(EvluationResultBean data);

        void showDownloadProgress(int percent);

        void setLoading(boolean isLoading);

        void onSubmitted();

        void onLoadSucceeded();

        void onLoadFailed();

    }
    interface ResultModel extends com.jess.arms.mvp.IModel {
        Observable<BaseJson<EvluationResultBean>> submitEvaluation(RequestBody requestBody);

        Observable<BaseJson> fetchEvaluationDetail();

        Observable<BaseJson> fetchEvaluationSummary();
    }
}
