/*
 * Logs the result of the play-all script run in a WebView, together with the state string it was
 * created with.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.util.Log
import android.webkit.ValueCallback

class PlayAllCallback(private val state: String) : ValueCallback<String> {
    private fun logResult(result: String?) {
        Log.i("evaluateJavascript", "setPlayAllForWeb($state) $result")
    }

    override fun onReceiveValue(value: String?) = logResult(value)
}
