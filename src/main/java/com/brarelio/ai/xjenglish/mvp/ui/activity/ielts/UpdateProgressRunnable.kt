/*
 * Final UI step of ProgressCountdownTimer. On the UI thread, it sets the bar to full and hides the
 * time hint and the question card.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.support.v7.widget.CardView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

/** 更新进度 */
internal class UpdateProgressRunnable(private val countdown: ProgressCountdownTimer) : Runnable {
    override fun run() {
        val activity = countdown.runner.loop.activity
        // Full is seconds * 1000, the same max Part2Runner gave the bar, so 60 s gives 60000.
        activity.findViewById<ProgressBar>(R.id.progress_part2)?.let { v ->
            v.progress = countdown.seconds * 1000
        }
        activity.findViewById<LinearLayout>(R.id.time_hint_layout)?.let { v ->
            CommonUtils.hide(v)
        }
        activity.findViewById<CardView>(R.id.question_layout)?.let { v ->
            CommonUtils.hide(v)
        }
    }
}
