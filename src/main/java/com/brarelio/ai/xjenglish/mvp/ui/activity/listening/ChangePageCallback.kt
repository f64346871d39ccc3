/*
 * Logs the result of a page-change script evaluation, tagged with the page number given at
 * construction so entries can be told apart.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.util.Log
import android.webkit.ValueCallback

internal class ChangePageCallback(
    private val page: Int
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        logChangePageResult(value)
    }

    fun logChangePageResult(value: String?) {
        Log.i("evaluateJavascript", "changeListenPage($page) $value")
    }
}
