/*
 * Runnable that looks up the activity's videoPlayer view each time it runs and starts playback
 * once preparation completes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer

/**
 * 准备完成后启动视频播放的Runnable
 * @param activity Activity引用
 */
class DelayedStartRunnable(private val activity: IFunDetailActivity2) : Runnable {
    override fun run() {
        activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer).startAfterPrepared()
    }
}
