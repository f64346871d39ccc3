/*
 * Declares the Retrofit endpoints for account data: VIP, student and purchase status, the basic
 * profile, phone binding, coupons, account merging, learning data, questionnaires, shipping
 * addresses and pay orders. Reads are GETs with no arguments or path arguments. Writes take a
 * caller-built OkHttp RequestBody, so the caller is responsible for the JSON shape. Most replies
 * arrive in a BaseJson wrapper, while the IP lookup and the user list are parsed bare. The IP
 * lookup uses an absolute URL, which Retrofit requests in place of the configured base URL.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.AccountMergeCheckBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.AccountMergeInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.AddrInfoListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.BindMobileBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CouponListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IPBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageCourseInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.MyAlertStateBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.MyOrderCommonPayInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.NChannelStudentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.OrderBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.User;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserLearningDataBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VipMessBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation of this interface at runtime. With its RxJava 2 call adapter,
 * a method call only prepares the request, and the request is sent when the returned Observable is
 * subscribed.
 */
public interface UserService {
    String HEADER_API_VERSION = "Accept: application/vnd.github.v3+json";

    /**
     * 是否VIP
     *
     * @return
     */
    @GET("isUserVip")
    Observable<BaseJson<VipMessBean>> getIsUserVip();


    /**
     * 是否NC学员
     *
     * @return
     */
    @GET("isNCStudent")
    Observable<BaseJson<NChannelStudentBean>> isNCStudent();

    /**
     * 获取用户购买状态
     *
     * @return
     */
    @GET("getPurchaseInfo")
    Observable<BaseJson<BuyStatusBean>> getPurchaseInfo();

    /**
     * 获取用户NC记录
     *
     * @return
     */
    @GET("v2/oralEnglishClass/getClassStatus")
    Observable<BaseJson<MainPageCourseInfoBean>> getClassStatus();


    /**
     * 设置用户基本信息
     *
     * @param body
     * @return
     */
    @POST("setBasicInfoOfUser")
    Observable<BaseJson<UserBean>> setBasicInfoOfUser(@Body RequestBody body);

    /**
     * 获取本地Country以及语言设置
     */
    @GET("http://ip-api.com/json/?lang=zh-CN")
    Observable<IPBean> getIPAddress();


    /**
     * 获取用户基本信息
     *
     * @return
     */
    @GET("getBasicInfoOfUser")
    Observable<BaseJson<UserBean>> getBasicInfoOfUser();

    /**
     * 绑定手机号
     *
     * @param body
     * @return
     */
    @POST("userBindPhoneNumber")
    Observable<BaseJson<BindMobileBean>> userBindPhoneNumber(@Body RequestBody body);


    /**
     * 获取消息少铃铛显示状态
     *
     * @return
     */
    @GET("getMyAlertState")
    Observable<BaseJson<MyAlertStateBean>> getMyAlertState();

    /**
     * Returns a bare list of User rather than a BaseJson wrapper. Both ints become query
     * parameters, so arguments 40 and 10 produce ?since=40&per_page=10. The Accept header from the
     * constant above is added to this request only.
     */
    @GET("users")
    @Headers(HEADER_API_VERSION)
    Observable<List<User>> getUsers(@Query("since") int lastIdQueried, @Query("per_page") int perPage);

    /**
     * 获取优惠券信息
     *
     * @return
     */
    @GET("getCouponInfo/{type}")
    Observable<BaseJson<CouponListBean>> getCouponInfo(@Path("type") String type);

    /**
     * 获取账号合并信息
     *
     * @return
     */
    @GET("getAccountInfo")
    Observable<BaseJson<AccountMergeInfoBean>> getAccountInfo();

    /**
     * 判断是否需要账号合并
     *
     * @return
     */
    @GET("isUserMergeNeeded")
    Observable<BaseJson<AccountMergeCheckBean>> isUserMergeNeeded();

    /**
     * 执行账号合并
     *
     * @param body
     * @return
     */
    @POST("mergeUserData")
    Observable<BaseJson<BaseJson>> mergeUserData(@Body RequestBody body);

    /**
     * 获取用户学习数据
     */
    @GET("getUserLearningData")
    Observable<BaseJson<UserLearningDataBean>> getUserLearningData();

    /**
     * 设置用户头像
     * @param body
     * @return
     */
    @POST("setUserProfilePic")
    Observable<BaseJson<Object>> setUserProfilePic(@Body RequestBody body);

    /**
     *  获取首页信息收集排期状态
     * @return
     */
    @GET("v3/questionnaire/checkMainpagePopup")
    Observable<BaseJson<UserInfoCollectStatusBean>> checkMainpagePopup();

    /**
     *  提交用户信息收集答案
     * @param body
     * @return
     */
    @POST("v3/questionnaire/submitAnswer")
    Observable<BaseJson<Object>> submitAnswer(@Body RequestBody body);

    /**
     *  告知用户日程计划收集跳过
     * @param body
     * @return
     */
    @POST("v3/questionnaire/notifySkip")
    Observable<BaseJson<Object>> notifySkip(@Body RequestBody body);

    /**
     *  获取日程计划收集排期状态
     * @return
     */
    @GET("v3/questionnaire/getIeltsPlanPopupInfo")
    Observable<BaseJson<UserInfoCollectStatusBean>> getIeltsPlanPopupInfo();

    /**
     * Reads the shipping address list, which the three POST calls below change.
     */
    @GET("getAddressList")
    Observable<BaseJson<AddrInfoListBean>> getAddressList();

    /**
     * The body carries the new address as JSON built by the caller. The reply is parsed as untyped
     * Object, so the updated list is not returned and must be read again through getAddressList.
     */
    @POST("addAddress")
    Observable<BaseJson<Object>> addAddress(@Body RequestBody body);

    /**
     * The body has to identify which address to change, because the path contains no id.
     */
    @POST("updateAddress")
    Observable<BaseJson<Object>> updateAddress(@Body RequestBody body);

    /**
     * As with updateAddress, the address to remove is identified only inside the request body.
     */
    @POST("removeAddress")
    Observable<BaseJson<Object>> removeAddress(@Body RequestBody body);

    /**
     * Both order queries use POST with a body rather than path or query parameters, so any filter
     * fields travel in the caller's JSON.
     */
    @POST("getPayorderList")
    Observable<BaseJson<MyOrderCommonPayInfoBean>> getPayorderList(@Body RequestBody body);

    /**
     * Returns one order as an OrderBean, while the list call above returns
     * MyOrderCommonPayInfoBean.
     */
    @POST("getPayorderDetailInfo")
    Observable<BaseJson<OrderBean>> getPayorderDetailInfo(@Body RequestBody body);

    /**
     * Only the status wrapper is parsed, so the changed order has to be fetched again through
     * getPayorderDetailInfo.
     */
    @POST("updatePayorder")
    Observable<BaseJson<Object>> updatePayorder(@Body RequestBody body);
}
