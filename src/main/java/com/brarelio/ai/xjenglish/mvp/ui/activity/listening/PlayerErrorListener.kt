package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.media.MediaPlayer

/**
 * Returns true, so MediaPlayer treats every error as handled and skips OnCompletionListener.
 */
object PlayerErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        return true
    }

}
