/*
 * Hooks into the HTTP layer at two points, before a request is sent and after its response
 * arrives, and both hooks pass the request and response through unchanged. The Context given at
 * construction is stored but neither hook reads it.
 */
package com.brarelio.ai.xjenglish.app;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AppHttpHandler implements com.jess.arms.http.GlobalHttpHandler {
    private Context context;

    public AppHttpHandler(Context context) {
        this.context = context;
    }

    /**
     * 这里可以先客户端一步拿到每一次http请求的结果,可以先解析成Json
     */
    @Override
    public Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response) {
        return response;
    }

    /**
     * 这里可以在请求服务器之前拿到request,做一些操作比如给Request统一添加token或者信息
     */
    @Override
    public Request onHttpRequestBefore(Interceptor.Chain chain, Request request) {

        return request;
    }
}
