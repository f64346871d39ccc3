// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): the framework's OkHttp interceptor. It
// passes each request and response through the GlobalHttpHandler and logs them at the configured Level.
package com.jess.arms.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Logs only the request line and the response status with its time, whereas the library's
 * interceptor also prints headers and bodies.
 */
public class RequestInterceptor implements Interceptor {
    private final GlobalHttpHandler mHandler;
    private final Level printLevel;

    public enum Level {
        NONE, REQUEST, RESPONSE, ALL
    }

    public RequestInterceptor(GlobalHttpHandler handler, Level level) {
        this.mHandler = handler;
        this.printLevel = level == null ? Level.ALL : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mHandler != null) request = mHandler.onHttpRequestBefore(chain, request);
        if (printLevel == Level.ALL || printLevel == Level.REQUEST) {
            Timber.tag("RequestInterceptor").d("--> %s %s", request.method(), request.url());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        if (printLevel == Level.ALL || printLevel == Level.RESPONSE) {
            Timber.tag("RequestInterceptor").d("<-- %d %s (%dms)", response.code(), response.request().url(),
                    (System.nanoTime() - start) / 1000000);
        }
        if (mHandler != null) {
            String body = response.body() == null ? null : response.peekBody(Long.MAX_VALUE).string();
            return mHandler.onHttpResultResponse(body, chain, response);
        }
        return response;
    }
}
