/*
 * Pairs a plan purchase view with a model that loads BuyIeltsJiJingBean info, creates Ali or WX
 * pay orders, queries pay status and reports the result; every call except the info call takes an
 * OkHttp RequestBody. The view exposes its host AppCompatActivity, shows the info and an order
 * string, and has started, failed, pending and status-checked callbacks.
 */
package com.brarelio.ai.xjenglish.mvp.pay;

import android.support.v7.app.AppCompatActivity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.AliPayOrderBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsJiJingBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PayStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WXPayOrderBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface PayContract {

  interface BuyIeltsPlanContractView extends IView {
    AppCompatActivity getHostActivity();

    void showBuyIeltsInfo(BuyIeltsJiJingBean info);

    void showPayOrder(String services);

    void onPayStarted();

    void onPayFailed();

    void onPayPending();

    void onPayStatusChecked();
  }


  interface BuyIeltsPlanContractModel extends IModel {
    Observable<BaseJson<BuyIeltsJiJingBean>> getBuyIeltsInfo();

    Observable<BaseJson<AliPayOrderBean>> createAliPayOrder(
          RequestBody requestBody);

    Observable<BaseJson<WXPayOrderBean>> createWxPayOrder(
          RequestBody requestBody);

    Observable<BaseJson<PayStatusBean>> queryPayStatus(RequestBody requestBody);

    /**
     * Returns untyped BaseJson, so only the wrapper comes back from reporting.
     */
    Observable<BaseJson> reportPayResult(RequestBody requestBody);

  }

}
