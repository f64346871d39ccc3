/*
 * Fetches question data from an OkHttp RequestBody and answer data with no arguments, each as a
 * BaseJson-wrapped Observable. The view shows either result, receives separate request-done and
 * finish callbacks, and supplies a Context.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import android.content.Context;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJAnsBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface IeltsQuestionContract {

  interface View2 extends IView {

    void showJJAnswers(IeltsJJAnsBean answers);

    void showQuestions(IeltsQuestionData data);

    void onRequestDone();

    void onFinish();

    Context provideContext();
  }

  interface Model extends IModel {

    Observable<BaseJson<IeltsQuestionData>> fetchQuestions(RequestBody body);

    Observable<BaseJson<IeltsJJAnsBean>> fetchJJAnswers();
  }
}
