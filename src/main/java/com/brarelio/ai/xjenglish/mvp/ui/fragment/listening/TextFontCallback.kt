/*
 * Logs the result of the change-font script run in a WebView, together with the size it was
 * created with.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.util.Log
import android.webkit.ValueCallback

class TextFontCallback(private val size: Int) : ValueCallback<String> {
    private fun logResult(result: String?) {
        Log.i("evaluateJavascript", "changeTextFont($size) $result")
    }

    override fun onReceiveValue(value: String?) = logResult(value)
}
