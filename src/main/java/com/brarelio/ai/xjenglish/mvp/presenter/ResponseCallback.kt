/*
 * Callback contract for BaseJson responses: onResponse screens the envelope and routes it to
 * onSuccess or onError, and deliverData turns an exception thrown during delivery into an onError
 * call after reporting it.
 */
package com.brarelio.ai.xjenglish.mvp.presenter

import android.content.Context
import com.google.gson.JsonParseException
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson

interface ResponseCallback<T> {
    fun onSuccess(data: T)
    fun onError(error: Throwable)
    // Rejects responses without data or with a code other than "200", otherwise passes the data on
    fun onResponse(context: Context?, response: BaseJson<T>) {
        // Null data is checked before the code, so a non-200 reply without data reports "data is
        // null" instead of its msg.
        if (response.data == null) {
            onError(JsonParseException("data is null"))
        } else if (!"200".equals(response.code)) {
            onError(JsonParseException(if (response.msg == null) "data is null" else response.msg))
        } else {
            deliverData(context, response.data)
        }
    }

    private fun deliverData(context: Context?, data: Any?) {
        try {
            // The cast is unchecked because T is erased, so it does not fail here; caught
            // exceptions come from onSuccess itself, which may already have partly run before
            // onError follows.
            onSuccess(data as T)
        } catch (e: Exception) {
            e.printStackTrace()
            val handler = ErrorMessageHandler()
            handler.handleResponseError(context, e)
            onError(e)
        }
    }
}
