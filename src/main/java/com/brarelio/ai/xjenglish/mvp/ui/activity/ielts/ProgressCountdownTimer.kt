/*
 * Fills progress_part2 as part-2 time passes. On finish it posts the full-bar update and sets
 * recordingFinished, which ends Part2Runner's wait loop.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.ProgressBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CountDownTimer2

/** 进度条的倒计时 */
internal class ProgressCountdownTimer(
    val runner: Part2Runner, val seconds: Int, millisInFuture: Long, countDownInterval: Long
) : CountDownTimer2(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Progress is the elapsed milliseconds: with seconds 60 and 30000 ms left, progress is
        // 30000.
        runner.loop.activity.findViewById<ProgressBar>(R.id.progress_part2)?.let { v ->
            v.progress = (seconds * 1000L - millisUntilFinished).toInt()
        }
    }

    override fun onFinish() {
        runner.loop.activity.runOnUiThread(UpdateProgressRunnable(this))
        runner.loop.activity.recordingFinished = true
    }
}
