/*
 * Receives the result of a WebView JavaScript evaluation and writes it to the info log under the
 * evaluateJavascript tag.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.util.Log
import android.webkit.ValueCallback

internal object AgainAnswerCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        logAgainAnswerResult(value)
    }

    fun logAgainAnswerResult(value: String?) {
        Log.i("evaluateJavascript", "setAgainAnswerQuestion() $value")
    }
}
