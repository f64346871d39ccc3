/*
 * Logs the result of a play-all script evaluation, including the argument string given at
 * construction so each log entry shows it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.util.Log
import android.webkit.ValueCallback

internal class PlayAllCallback(
    private val playAllArg: String
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        logPlayAllResult(value)
    }

    fun logPlayAllResult(value: String?) {
        Log.i("evaluateJavascript", "setPlayAllForWeb($playAllArg) $value")
    }
}
