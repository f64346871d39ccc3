/*
 * Pairs a VIP purchase view with a model that loads VipMessBean, creates Ali or WX VIP orders and
 * queries pay status. Each model call returns an RxJava Observable of BaseJson, and every call
 * except the first takes an OkHttp RequestBody.
 */
package com.brarelio.ai.xjenglish.mvp.pay;

import android.support.v7.app.AppCompatActivity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.AliPayOrderBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.PayStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VipMessBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WXPayOrderBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface VipContract {

  // 购买VIP
  interface BuyVipContractView extends IView {
    /**
     * Besides the host AppCompatActivity, the view declares only showVipMessage, so order and
     * status results have no dedicated view callbacks.
     */
    AppCompatActivity getHostActivity();

    void showVipMessage(VipMessBean vipMessBean);

  }

  interface BuyVipContractModel extends IModel {
    Observable<BaseJson<VipMessBean>> getVipMessage();

    Observable<BaseJson<AliPayOrderBean>> createAliVipOrder(
          RequestBody requestBody);

    Observable<BaseJson<WXPayOrderBean>> createWxVipOrder(
          RequestBody requestBody);

    Observable<BaseJson<PayStatusBean>> queryVipPayStatus(RequestBody requestBody);

  }

}
