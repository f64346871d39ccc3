/*
 * Runs on the UI thread after a part-2 answer ends. It takes the skip control out of use, and
 * invisible keeps its layout space.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

/** 问题的倒计时完成时 hide 跳过 */
internal class HideJumpRunnable(private val runner: Part2Runner) : Runnable {
    override fun run() {
        val activity = runner.loop.activity
        // The listener is cleared first, so a tap cannot reach JumpClickListener while the view is
        // being hidden.
        activity.findViewById<TextView>(R.id.jump_layout)?.let { v ->
            v.setOnClickListener(null)
        }
        activity.findViewById<TextView>(R.id.jump_layout)?.let { v ->
            CommonUtils.invisible(v)
        }
    }
}
