/*
 * Logs the result of the player-status script run in a WebView, together with the playing flag it
 * was created with.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.util.Log
import android.webkit.ValueCallback

class PlayerStatusCallback(private val playing: Boolean) : ValueCallback<String> {
    private fun logResult(result: String?) {
        Log.i("evaluateJavascript", "setPlayerStatusForWeb($playing) $result")
    }

    override fun onReceiveValue(value: String?) = logResult(value)
}
