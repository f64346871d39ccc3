/*
 * Makes the part-2 skip control visible and attaches JumpClickListener. Part2Runner posts it to
 * the UI thread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

/** 显示跳过 */
internal class ShowJumpRunnable(val runner: Part2Runner) : Runnable {
    override fun run() {
        val activity = runner.loop.activity
        activity.findViewById<TextView>(R.id.jump_layout)?.let { v ->
            CommonUtils.show(v)
        }
        // The listener keeps this runnable so it can reach the runner; HideJumpRunnable or the
        // click itself later clears it.
        activity.findViewById<TextView>(R.id.jump_layout)?.let { v ->
            v.setOnClickListener(JumpClickListener(this))
        }
    }
}
