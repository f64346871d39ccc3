/*
 * Logs the result of a translation-toggle script evaluation, with the Boolean flag given at
 * construction shown in each log entry.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.util.Log
import android.webkit.ValueCallback

internal class TransCallback(
    private val trans: Boolean
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        logTransResult(value)
    }

    fun logTransResult(value: String?) {
        Log.i("evaluateJavascript", "setTransForWeb($trans) $value")
    }
}
