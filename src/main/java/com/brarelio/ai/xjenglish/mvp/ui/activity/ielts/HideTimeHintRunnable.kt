/*
 * Hides the time hint layout. QuestionCountdownTimer posts it with a 2000 ms delay after the
 * ten-second warning, so the warning shows for about two seconds.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.LinearLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

/** 隐藏时间 hint */
internal class HideTimeHintRunnable(private val timer: QuestionCountdownTimer) : Runnable {
    override fun run() {
        timer.runner.loop.activity.findViewById<LinearLayout>(R.id.time_hint_layout)?.let { v ->
            CommonUtils.hide(v)
        }
    }
}
