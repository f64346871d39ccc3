/*
 * Stateless MediaPlayer error listener that prints the what and extra codes, then returns true so
 * MediaPlayer treats every error as handled and does not call its completion listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.media.MediaPlayer

object MediaErrorListener : MediaPlayer.OnErrorListener {

    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        println("========是否取消定时：MediaPlayer:what-->$what")
        println("========是否取消定时：MediaPlayer:extra-->$extra")
        return true
    }
}
