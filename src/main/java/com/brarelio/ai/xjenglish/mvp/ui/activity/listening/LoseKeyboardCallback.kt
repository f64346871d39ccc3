package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.util.Log
import android.webkit.ValueCallback

/**
 * Logs the result of loseKeyboard() on the page.
 */
internal object LoseKeyboardCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        Log.i("evaluateJavascript", "loseKeyboard() $value")
    }
}
