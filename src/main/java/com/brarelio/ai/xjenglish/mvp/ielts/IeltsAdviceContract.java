/*
 * Fetches an IeltsAdviceBean page, chosen by a string page number, as a BaseJson-wrapped
 * Observable, and lets the view show it and learn when loading ends.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsAdviceBean;

import io.reactivex.Observable;

public interface IeltsAdviceContract {

  interface View2 extends IView {

    void showAdvice(IeltsAdviceBean advice);

    void onRequestDone();
  }

  interface Model extends IModel {

    Observable<BaseJson<IeltsAdviceBean>> fetchAdvice(String pageNo);
  }
}
