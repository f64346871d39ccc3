/*
 * A single shared instance that logs the result of the reset-select-word script run in a WebView;
 * it holds no state.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.util.Log
import android.webkit.ValueCallback

object ResetSelectWordCallback : ValueCallback<String> {
    private fun logResult(result: String?) {
        Log.i("evaluateJavascript", "resetSelectWordForWeb() $result")
    }

    override fun onReceiveValue(value: String?) = logResult(value)
}
