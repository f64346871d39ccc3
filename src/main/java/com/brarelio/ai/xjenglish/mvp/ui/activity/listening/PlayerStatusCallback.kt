/*
 * Logs the result of a player-status script evaluation, including the Boolean status passed at
 * construction so each log entry records it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.util.Log
import android.webkit.ValueCallback

internal class PlayerStatusCallback(
    private val playerStatus: Boolean
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        logPlayerStatusResult(value)
    }

    fun logPlayerStatusResult(value: String?) {
        Log.i("evaluateJavascript", "setPlayerStatusForWeb($playerStatus) $value")
    }
}
