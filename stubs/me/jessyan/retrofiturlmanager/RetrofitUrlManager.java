// Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager, not served by the registry): the app
// registers the OkHttp builder but names no other base URL (no Domain-Name header), so the builder is handed
// back unchanged.
package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;

public final class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
