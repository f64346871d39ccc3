/*
 * Hides the time hint and the question card once part 2 ends. Part2Runner posts it to the UI
 * thread after its wait loop exits.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.support.v7.widget.CardView
import android.widget.LinearLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

/** 问题的倒计时完成时 hide掉 */
internal class HideQuestionRunnable(private val runner: Part2Runner) : Runnable {
    override fun run() {
        val activity = runner.loop.activity
        activity.findViewById<LinearLayout>(R.id.time_hint_layout)?.let { v ->
            CommonUtils.hide(v)
        }
        // Each view has its own null check, so if one is missing the other is still hidden.
        activity.findViewById<CardView>(R.id.question_layout)?.let { v ->
            CommonUtils.hide(v)
        }
    }
}
