/*
 * Turns any error from a network call into one user-facing message, logs the raw message, then
 * shows the result in a snackbar. Checks run in a fixed order: unknown host, timeout, HTTP status
 * (mapped through getErrorMessage), parse failures, then JHException. Anything else keeps the
 * default network-unavailable text, unless it carries a non-empty message, in which case a generic
 * interface-error text is used.
 */
package com.brarelio.ai.xjenglish.app;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;

import retrofit2.HttpException;

public class ErrorMessageHandler implements ResponseErrorListener {

    /**
     * 获取错误信息
     */
    private String getErrorMessage(HttpException exception) {

        String msg;

        // Only 500, 404, 403 and 307 get their own text; any other status, for example 401 or 502,
        // falls to the default interface-error message.
        switch (exception.code()) {
            case 500:
                msg = "服务器发生错误";
                break;
            case 404:
                msg = "请求地址不存在";
                break;
            case 403:
                msg = "请求被服务器拒绝";
                break;
            case 307:
                msg = "请求被重定向到其他页面";
                break;
            default:
                msg = "接口处理异常";
                break;
        }
        return msg;
    }

    @Override
    public void handleResponseError(Context context, Throwable t) {
        timber.log.Timber.tag("Catch-Error").e(t.getMessage());
        //这里不光只能打印错误,还可以根据不同的错误作出不同的逻辑处理
        String msg = "网络不可用,请检查网络";
        if (t instanceof UnknownHostException) {
            msg = "网络不可用";
        } else if (t instanceof SocketTimeoutException) {
            msg = "请求网络超时";
        } else if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            msg = getErrorMessage(httpException);
        } else if (t instanceof JsonParseException
                || t instanceof ParseException
                || t instanceof JSONException
                || t instanceof JsonIOException
                || t instanceof ClassCastException) {
            msg = "数据解析错误";
        } else if (t instanceof JHException) {
            // Only this branch shows text taken from the exception itself; every other branch uses
            // fixed strings.
            msg = t.getMessage();
        } else if (!TextUtils.isEmpty(t.getMessage())) {
            msg = "接口处理异常";
        }

        com.jess.arms.utils.ArmsUtils.snackbarText(msg);
    }
}
