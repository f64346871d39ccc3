/*
 * Sets the time hint text to the ten-second warning and shows the hint layout.
 * QuestionCountdownTimer posts it when its countdown finishes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.LinearLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

/** 问题的倒计时 10s 提示 */
internal class TenSecondWarning(private val timer: QuestionCountdownTimer) : Runnable {
    override fun run() {
        timer.runner.loop.activity.findViewById<TextView>(R.id.time_hint_text_view)?.text =
            "10 seconds remaining, please complete the recording as soon as possible."
        timer.runner.loop.activity.findViewById<LinearLayout>(R.id.time_hint_layout)?.let { v ->
            CommonUtils.show(v)
        }
    }
}
