/*
 * Logs the result of an option-selection script evaluation, including the option string given at
 * construction in each log entry.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.util.Log
import android.webkit.ValueCallback

internal class SelectOptionCallback(
    private val option: String
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        logSelectOptionResult(value)
    }

    fun logSelectOptionResult(value: String?) {
        Log.i("evaluateJavascript", "setSelectOptionForWeb($option) $value")
    }
}
