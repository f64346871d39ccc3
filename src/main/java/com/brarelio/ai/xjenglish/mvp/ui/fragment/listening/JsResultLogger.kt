/*
 * Receives the results of evaluateJavascript calls and writes each one to the error log under a
 * fixed tag.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.util.Log
import android.webkit.ValueCallback

internal object JsResultLogger : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        logMessage(value)
    }

    fun logMessage(s: String?) {
        Log.e("evaluateJavascript", s)
    }
}
