/*
 * Declares the payment endpoints: two payment channels, each with a create-order call and a
 * matching status query, plus a goods lookup.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.AliPayOrderBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PayStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WXPayOrderBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Callers create an order first, then query its result through the same channel's status call.
 * Both status queries decode into PayStatusBean, and the goods lookup takes its id as a path
 * segment.
 */
public interface PayService {
    //微信支付创建订单
    @POST("wxPay")
    Observable<BaseJson<WXPayOrderBean>> getWXPayOrder(@Body RequestBody requestBody);
    //查询微信支付结果
    @POST("queryWxOrderInfo")
    Observable<BaseJson<PayStatusBean>> getWXPayStatus(@Body RequestBody requestBody);
    //支付宝支付创建订单
    @POST("aliPay")
    Observable<BaseJson<AliPayOrderBean>> getAliPayOrder(@Body RequestBody requestBody);
    //查询支付宝支付结果
    @POST("queryAliOrderInfo")
    Observable<BaseJson<PayStatusBean>> getAliPayStatus(@Body RequestBody requestBody);
    //雅思支付获取商品相关信息
    @GET("getGoodsPurchaseInfo/{id}")
    Observable<BaseJson<BuyIeltsBean>> getIelsVipMess(@Path("id") String id);
}
