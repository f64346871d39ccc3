/*
 * Declares Retrofit service interfaces, each with one endpoint whose relative path resolves
 * against the base URL of the Retrofit instance that creates it. Most return a Call for the caller
 * to enqueue or execute, while obtainReviveCard returns an RxJava Observable.
 */
package com.brarelio.ai.xjenglish.api;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IListeneTypesBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RankPageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SpeckIndexBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class Api {

    public interface UserRankService {
        @GET("getUserRankList")
        Call<SpeckIndexBean> getSpeckIndex();
    }

    public interface ReviveCardService {
        @POST("getReviveCard")
        Observable<BaseJson> obtainReviveCard();
    }

    public interface RankSharingService {
        @GET("getRankSharingInfo")
        Call<RankPageInfoBean> rankSharingInfo();
    }

    public interface IListenTypesService {
        @GET("getTypesOfIListen")
        Call<IListeneTypesBean> getListenTypes();
    }

    public interface IListenByTypeService {
        /**
         * Retrofit URL-encodes typeId and puts it in place of {typeId}, so typeId "7" requests
         * getIListenByType/7. The body is handed back as a raw ResponseBody without Gson parsing,
         * so the caller must read and close it.
         */
        @GET("getIListenByType/{typeId}")
        Call<ResponseBody> getListenerDetail(@Path("typeId") String typeId);
    }

    public interface SubscribeService {
        @GET("subscribeIListenType/{typeId}")
        Call<ResponseBody> subscribe(@Path("typeId") String typeId);
    }

}
