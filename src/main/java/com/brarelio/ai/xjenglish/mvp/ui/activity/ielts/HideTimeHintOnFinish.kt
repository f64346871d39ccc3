/*
 * Hides the time hint layout when the remaining-recording countdown finishes. It reaches the
 * activity through the question countdown, then its runner, then its loop.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.LinearLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

/** 问题倒计时完成时 hide 掉 hint */
internal class HideTimeHintOnFinish(private val timer: RecordingUploadTimer) : Runnable {
    override fun run() {
        timer.countdown.runner.loop.activity.findViewById<LinearLayout>(R.id.time_hint_layout)?.let { v ->
            CommonUtils.hide(v)
        }
    }
}
