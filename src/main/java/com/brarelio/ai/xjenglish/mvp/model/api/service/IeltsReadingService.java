package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReadingTypeListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenQuestListSourceBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticePageInfoBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IeltsReadingService {
    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/getMainPageInfo")
    Observable<BaseJson<IeltsReadingTypeListBean>> getMainPageInfo();
    /**
     * The caller supplies the full request body together with its media type.
     */
    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/getPracTypeMainPageInfo")
    Observable<BaseJson<ListenQuestListSourceBean>> getPracTypeMainPageInfo(@Body RequestBody body);
    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/getPracQuesInfo")
    Observable<BaseJson<ListeningPracticePageInfoBean>> getPracQuesInfo(@Body RequestBody body);
    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/feedback")
    Observable<BaseJson<Object>> feedback(@Body RequestBody body);
}
