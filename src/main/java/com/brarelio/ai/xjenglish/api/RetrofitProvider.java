package com.brarelio.ai.xjenglish.api;

import android.os.Environment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    public static final String CACHE_DIR_NAME = "appvendor.ai" + File.separator + "cache";
    /**
     * This is evaluated once, at class load, under the external storage root, and it ends with a
     * separator.
     */
    public static final String HTTP_CACHE_DIR = Environment.getExternalStorageDirectory().getAbsoluteFile()
            + File.separator + CACHE_DIR_NAME + File.separator + "httpcache" + File.separator;

    private static Cache sCache;

    /**
     * Each call builds a new Retrofit and a new OkHttpClient; all of them share one Cache over the
     * same directory. Paths in Api resolve against this base URL, which must end in "/" for
     * Retrofit to accept it.
     */
    public static <T> T createService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl("https://www.app-server.example/service/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(buildHttpClient())

                .build().create(service);
    }

    private static synchronized OkHttpClient buildHttpClient(
    ) {
        //设置缓存文件
        File httpCacheDirectory = new File(HTTP_CACHE_DIR, "netcache");

        if (!httpCacheDirectory.exists()) {
            httpCacheDirectory.mkdirs();
        }
        //设置缓存文件大小为 300M
        if (sCache == null) {
            sCache = new Cache(httpCacheDirectory, 300 * 1024 * 1024);
        }
        Cache cache = sCache;

        OkHttpClient client = new OkHttpClient().newBuilder().addInterceptor(new HeaderInterceptor())
                .retryOnConnectionFailure(true)
                .cache(cache)
                .readTimeout(66l, TimeUnit.SECONDS)
                .writeTimeout(66l, TimeUnit.SECONDS)
                .connectTimeout(66l, TimeUnit.SECONDS)
                .build();

        return client;
    }
}
