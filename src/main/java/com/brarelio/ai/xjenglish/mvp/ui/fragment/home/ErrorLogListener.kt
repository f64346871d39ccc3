package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.media.MediaPlayer

/**
 * 媒体播放错误日志监听
 */
object ErrorLogListener: MediaPlayer.OnErrorListener {
    /**
     * @param       mp          当前播放的MediaPlayer实例
     * @param       what        错误信息变量
     * @param       extra       错误信息变量
     * @return      true        表示处理了错误
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        println("========是否取消定时：MediaPlayer:what-->$what")
        println("========是否取消定时：MediaPlayer:extra-->$extra")
        // Returning true marks the error as handled, so the player does not go on to call its
        // completion listener.
        return true
    }
}
