/*
 * Prints MediaPlayer error codes what and extra and returns true, so the error counts as handled
 * and no completion callback follows.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.media.MediaPlayer

object MediaPlayerErrorLogger : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        println("========是否取消定时：MediaPlayer:what-->${what}")
        println("========是否取消定时：MediaPlayer:extra-->${extra}")
        return true
    }

}
