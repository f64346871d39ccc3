/*
 * Pairs a view that shows a BuyStatusBean and is told when the request ends with a model that
 * fetches that status, without arguments, as an Observable of BaseJson.
 */
package com.brarelio.ai.xjenglish.mvp.contract2;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyStatusBean;

import io.reactivex.Observable;

public interface BuyStatusContract {

  interface View2 extends IView {

    void showBuyStatus(BuyStatusBean status);

    void onRequestDone();
  }

  interface Model extends IModel {

    Observable<BaseJson<BuyStatusBean>> fetchBuyStatus();
  }
}
