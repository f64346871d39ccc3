/*
 * Logs the result of the intensive-listen-mode script run in a WebView, together with the mode it
 * was created with.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.util.Log
import android.webkit.ValueCallback

class IntensiveModeCallback(private val mode: Int) : ValueCallback<String> {
    private fun logResult(result: String?) {
        Log.i("evaluateJavascript", "swichIntensiveListenMode($mode) $result")
    }

    override fun onReceiveValue(value: String?) = logResult(value)
}
