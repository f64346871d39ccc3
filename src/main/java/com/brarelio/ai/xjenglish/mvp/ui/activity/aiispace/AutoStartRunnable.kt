/*
 * Runnable that finds the detail activity's MyGSYVideoPlayer by its videoPlayer id and calls
 * startAfterPrepared on it when run.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer

internal class AutoStartRunnable(val updater: IFunDetailActivity.VideoDetailUpdater) : Runnable {
    override fun run() {
        updater.activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)
            .startAfterPrepared()
    }
}
