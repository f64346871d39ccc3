/*
 * Fetches a single IeltsExamLast with no arguments as a BaseJson-wrapped Observable, and gives the
 * view a display callback plus a completion callback.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamLast;

import io.reactivex.Observable;

public interface IeltsExamContract {

  interface View2 extends IView {

    void showLastExam(IeltsExamLast exam);

    void onRequestDone();
  }

  interface Model extends IModel {

    Observable<BaseJson<IeltsExamLast>> fetchLastExam();
  }
}
