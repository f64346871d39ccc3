package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.util.Log
import android.webkit.ValueCallback

/**
 * Logs the script result together with the value sent to isShowOrignalText.
 */
class ShowOriginalTextCallback(private val state: Int) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        Log.i("evaluateJavascript", "isShowOrignalText($state) $value")
    }
}
