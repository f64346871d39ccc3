/*
 * Logs whatever value the answer-check script evaluation returns, under the evaluateJavascript tag
 * at info level.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.util.Log
import android.webkit.ValueCallback

internal object CheckAnswerCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        logCheckAnswerResult(value)
    }

    fun logCheckAnswerResult(value: String?) {
        Log.i("evaluateJavascript", "setCheckAnswerForWeb(1) $value")
    }
}
