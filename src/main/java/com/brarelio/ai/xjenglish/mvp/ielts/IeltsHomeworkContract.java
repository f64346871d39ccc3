/*
 * Loads an IeltsJJHomeworkQuestBean by string id and submits homework as a plain String, both as
 * Observables of BaseJson. The view shows the homework or a message, hears when a request ends or
 * the homework is saved, and exposes an AppCompatActivity.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import android.support.v7.app.AppCompatActivity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJHomeworkQuestBean;

import io.reactivex.Observable;

public interface IeltsHomeworkContract {

  interface View2 extends IView {

    void showHomework(IeltsJJHomeworkQuestBean homework);

    void showHomeworkMessage(String message);

    void onRequestDone();

    void onHomeworkSaved();

    AppCompatActivity provideActivity();
  }

  interface Model extends IModel {

    Observable<BaseJson<IeltsJJHomeworkQuestBean>> fetchHomework(String id);

    Observable<BaseJson> submitHomework(String body);
  }
}
