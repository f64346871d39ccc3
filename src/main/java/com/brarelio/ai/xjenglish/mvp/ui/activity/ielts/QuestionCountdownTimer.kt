/*
 * Per-question countdown started by QuestionRunner. Its ticks do nothing, and only the finish
 * acts. When it ends, it shows the ten-second warning and schedules the hint's removal two seconds
 * later. It also starts RecordingUploadTimer for the extra recording time.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.LinearLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CountDownTimer2

/** 问题的倒计时 */
internal class QuestionCountdownTimer(
    val runner: QuestionRunner,
    val questionId: String,
    private val seconds: Int,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer2(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        val activity = runner.loop.activity
        activity.findViewById<LinearLayout>(R.id.time_hint_layout)?.let { v ->
            v.post(TenSecondWarning(this))
        }
        activity.findViewById<TextView>(R.id.time_hint_text_view)?.postDelayed(HideTimeHintRunnable(this), 2000)
        activity.partTimer?.cancel()
        // Extra time is elapsedSeconds in milliseconds, so 10 gives 10000 ms. Any earlier
        // partTimer is cancelled first.
        activity.partTimer = RecordingUploadTimer(this, 1000L * activity.elapsedSeconds, 1000L).apply { start() }
    }
}
