// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): creates each Retrofit service once, on the
// Retrofit the AppComponent builds (base URL, OkHttp, Gson and RxJava2 from the GlobalConfigModule).
package com.jess.arms.integration;

import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;

import javax.inject.Provider;

import retrofit2.Retrofit;

public class RepositoryManager implements IRepositoryManager {
    private final Provider<Retrofit> mRetrofit;
    private final Cache<String, Object> mRetrofitServiceCache;

    @SuppressWarnings("unchecked")
    public RepositoryManager(Provider<Retrofit> retrofit, Cache.Factory cacheFactory) {
        this.mRetrofit = retrofit;
        this.mRetrofitServiceCache = cacheFactory.build(CacheType.RETROFIT_SERVICE_CACHE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        T retrofitService = (T) mRetrofitServiceCache.get(service.getCanonicalName());
        if (retrofitService == null) {
            retrofitService = mRetrofit.get().create(service);
            mRetrofitServiceCache.put(service.getCanonicalName(), retrofitService);
        }
        return retrofitService;
    }
}
