/*
 * Pairs an IELTS purchase view with a payment model. The model loads detail for a level string,
 * creates Ali or WX orders, queries order status and reports the result; every call except the
 * detail call takes an OkHttp RequestBody. The view exposes its host AppCompatActivity and has
 * started, succeeded, failed, pending, cancelled and refreshed callbacks.
 */
package com.brarelio.ai.xjenglish.mvp.pay;

import android.support.v7.app.AppCompatActivity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.AliPayOrderBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PayStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WXPayOrderBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface BuyIeltsContract {

  interface BuyIeltsServiceContractView extends IView {
    AppCompatActivity getHostActivity();

    void showBuyIeltsDetail(BuyIeltsBean info);

    void onBuyStarted();

    void onBuySucceeded();

    void onBuyFailed();

    void onBuyPending();

    void onBuyCancelled();

    void onBuyRefreshed();
  }


  interface BuyIeltsServiceContractModel extends IModel {
    Observable<BaseJson<BuyIeltsBean>> getBuyIeltsDetail(String level);

    Observable<BaseJson<AliPayOrderBean>> createAliOrder(
          RequestBody requestBody);

    Observable<BaseJson<WXPayOrderBean>> createWxOrder(
          RequestBody requestBody);

    Observable<BaseJson<PayStatusBean>> queryOrderStatus(RequestBody requestBody);

    /**
     * Returns untyped BaseJson, so only the wrapper comes back from reporting a result.
     */
    Observable<BaseJson> reportOrderResult(RequestBody requestBody);

  }

}
