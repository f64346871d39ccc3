/*
 * Base Retrofit Callback that routes each outcome to one of three abstract hooks. onResponse
 * passes a 2xx response with a non-null body to handleSuccess; any other response goes to
 * handleErrorResponse, after which the error body is read and logged. onFailure maps the throwable
 * to a Chinese message, calls handleFailure, and then shows that message in a snackbar.
 */
package com.brarelio.ai.xjenglish.api;

import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class HttpCallback<T> implements Callback<T> {

    private String describeHttpError(HttpException ex) {
        // Only 500, 404, 403 and 307 get fixed Chinese messages; any other code, such as 401,
        // falls back to the exception's own message.
        if (ex.code() == 500) {
            return "服务器发生错误";
        } else if (ex.code() == 404) {
            return "请求地址不存在";
        } else if (ex.code() == 403) {
            return "请求被服务器拒绝";
        } else if (ex.code() == 307) {
            return "请求被重定向到其他页面";
        } else {
            return ex.message();
        }
    }

    protected abstract void handleFailure(Call<T> call, Throwable t);

    protected abstract void handleSuccess(Call<T> call, Response<T> response);

    protected abstract void handleErrorResponse(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        timber.log.Timber.tag("Catch-Error").w(t.getMessage());

        // The default message is kept for any throwable not matched below whose own message is
        // null or empty.
        String errorMsg = "网络不可用,请检查网络";

        if (t instanceof UnknownHostException) {
            errorMsg = "网络不可用";
        } else if (t instanceof SocketTimeoutException) {
            errorMsg = "请求网络超时";
        } else if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            errorMsg = describeHttpError(httpException);
        } else if (
                t instanceof JsonParseException
                        || t instanceof ParseException
                        || t instanceof JSONException
                        || t instanceof JsonIOException || t instanceof ClassCastException) {
            errorMsg = "数据解析错误";
        } else {
            if (!TextUtils.isEmpty(t.getMessage())) {
                errorMsg = t.getMessage();
            }
        }

        handleFailure(call, t);

        com.jess.arms.utils.ArmsUtils.snackbarText(errorMsg);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 204 response counts as successful but has a null body, so it goes to
        // handleErrorResponse instead of handleSuccess.
        if (response.isSuccessful() && response.body() != null) {
            handleSuccess(call, response);
            return;
        }
        try {

            handleErrorResponse(call, response);
            if (response.errorBody() != null) {
                // string() reads and closes the error body, so the body can be consumed only once.
                String reason = response.errorBody().string();
                Log.e("HttpCallBack", "失败原因HttpCallBack：" + reason);
                ApiPlaceholder apiPlaceholder = null;
                if (!TextUtils.isEmpty(reason)) {

                    Gson gson = new Gson();
                    apiPlaceholder = gson.fromJson(reason, ApiPlaceholder.class);
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
