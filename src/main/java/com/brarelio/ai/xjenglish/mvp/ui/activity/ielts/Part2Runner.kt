/*
 * Drives one part-2 question on a worker thread. It resets the finish flag, sizes the progress bar
 * and starts a ProgressCountdownTimer, then plays the question and shows or hides the skip
 * control. It then polls every 10 ms until recordingFinished is set or the activity stops. The
 * timer's onFinish or a skip tap sets that flag. After the loop it cancels both timers and posts
 * UI cleanup.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.ProgressBar
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion

/** part2 的问答线程 */
internal class Part2Runner(val loop: IeltsExamActivity2.ExamQuestionLoop, val question: IeltsQuestion) : Runnable {
    override fun run() {
        val activity = loop.activity
        synchronized(activity.recordingFinished) {
            activity.recordingFinished = false
        }
        // Seconds come from the first entry of question.time. If that entry is missing or not a
        // number, the value falls back to 60, and a negative value is clamped to 0.
        var seconds = question.time?.getOrNull(0)?.toIntOrNull() ?: 60
        if (seconds < 0) {
            seconds = 0
        }
        activity.findViewById<ProgressBar>(R.id.progress_part2)?.let { v -> v.max = seconds * 1000 }
        activity.showQuestionHintView(question)
        activity.questionTimer?.cancel()
        // The timer runs 100 ms longer than the bar max. For example, 60 s gives 60100 ms, and
        // onTick maps that to progress 60000 minus the time left.
        activity.questionTimer = ProgressCountdownTimer(this, seconds, 100 + seconds * 1000L, 1000L).apply { start() }
        // 播放题目
        activity.playRandomVideo(question)
        // 是否显示跳过
        if (question.canSkip == true) {
            // This runner blocks in a sleep loop, so view changes are posted to the UI thread
            // rather than done here.
            activity.runOnUiThread(ShowJumpRunnable(this))
        } else {
            activity.findViewById<TextView>(R.id.jump_layout)?.let { v ->
                CommonUtils.gone(v)
            }
        }
        // 等待完成
        while (!activity.recordingFinished && !activity.isStopped) {
            try {
                Thread.sleep(10)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        activity.runOnUiThread(HideJumpRunnable(this))
        activity.questionTimer?.cancel()
        activity.partTimer?.cancel()
        activity.runOnUiThread(HideQuestionRunnable(this))
    }
}
