/*
 * Hides the time hint layout. QuestionRunner posts it to that layout once a question's answer has
 * ended and both timers are cancelled.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.LinearLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

/** 问题完成时隐藏 hint */
internal class HideTimeHintOnComplete(private val runner: QuestionRunner) : Runnable {
    override fun run() {
        runner.loop.activity.findViewById<LinearLayout>(R.id.time_hint_layout)?.let { v ->
            CommonUtils.hide(v)
        }
    }
}
