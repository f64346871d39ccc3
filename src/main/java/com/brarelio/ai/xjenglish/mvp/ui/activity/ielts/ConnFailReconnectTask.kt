/*
 * Runnable holding a VoiceStreamCodeHandler, posted to the UI thread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

internal class ConnFailReconnectTask(private val handler: VoiceStreamCodeHandler) : Runnable {
    override fun run() {
    }
}
