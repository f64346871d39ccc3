/*
 * Pairs a view that shows JingDouBean data, a message string or a refresh with a model whose
 * parameterless getJingDouInfo emits a BaseJson-wrapped JingDouBean.
 */
package com.brarelio.ai.xjenglish.mvp.redbook;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.JingDouBean;

import io.reactivex.Observable;

public interface JingDouContract {

  interface RedBookEasyBView extends IView {
    void showJingDou(JingDouBean jd);

    void showJingDouMessage(String message);

    void onJingDouRefresh();
  }

  interface Model extends IModel {
    Observable<BaseJson<JingDouBean>> getJingDouInfo();
  }

}
