/*
 * Pairs a listen view having start, stop and finished callbacks with a model whose parameterless
 * getListen emits a BaseJson-wrapped ListenBean through RxJava.
 */
package com.brarelio.ai.xjenglish.mvp.listen;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;

import io.reactivex.Observable;

public interface ListenContract {
  interface ListenListView extends IView {
    void startListen();

    void stopListen();

    void onListenFinished();
  }

  interface ListenListContractModel extends IModel {

    Observable<BaseJson<ListenBean>> getListen();
  }
}
