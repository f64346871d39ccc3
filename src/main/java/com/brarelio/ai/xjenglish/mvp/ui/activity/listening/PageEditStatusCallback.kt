/*
 * Logs the value returned by the page edit-status script evaluation at info level, under the
 * evaluateJavascript tag.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.util.Log
import android.webkit.ValueCallback

internal object PageEditStatusCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        logPageEditStatusResult(value)
    }

    fun logPageEditStatusResult(value: String?) {
        Log.i("evaluateJavascript", "setPageEditeStatus() $value")
    }
}
