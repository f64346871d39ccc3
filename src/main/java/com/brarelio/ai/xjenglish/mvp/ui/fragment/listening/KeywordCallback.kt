package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.util.Log
import android.webkit.ValueCallback

/**
 * Logs the script result together with the value sent to isShowKeyword.
 */
class KeywordCallback(private val isHasKeyword: Int) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        Log.i("evaluateJavascript", "isShowKeyword($isHasKeyword) $value")
    }
}
