/*
 * Static factories that return Api service proxies through RetrofitProvider.createService. Each
 * call builds a fresh Retrofit and OkHttpClient, so repeated calls create separate clients that
 * share only the HTTP cache.
 */
package com.brarelio.ai.xjenglish.api;

public class ApiServices {

    public static Api.UserRankService userRankService() {
        return RetrofitProvider.createService(Api.UserRankService.class);
    }

    public static Api.RankSharingService rankSharingService() {
        return RetrofitProvider.createService(Api.RankSharingService.class);
    }

    public static Api.IListenTypesService iListenTypesService() {
        return RetrofitProvider.createService(Api.IListenTypesService.class);
    }

    public static Api.IListenByTypeService iListenByTypeService() {
        return RetrofitProvider.createService(Api.IListenByTypeService.class);
    }

    public static Api.SubscribeService subscribeService() {
        return RetrofitProvider.createService(Api.SubscribeService.class);
    }
}
