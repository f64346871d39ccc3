/*
 * Shows a Part 2 question with a countdown on the bar and records the video name on the activity.
 * It shows or hides the skip control, then blocks until the cancel flag is set or the activity
 * stops. After that it hides the skip control, cancels both timers and hides the hint and
 * question.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.ProgressBar
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.CountDownTimer2
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion

internal class Part2Task(private val loop: ExamQuestionLoop, private val question: IeltsQuestion) : Runnable {
    override fun run() {
        // The flag is cleared before anything else so a cancel left over from the last question
        // cannot end this one at once.
        synchronized(loop.activity.isPlaybackCancelled) {
            loop.activity.isPlaybackCancelled = false
        }
        // A missing or invalid first time entry gives 60 seconds and a negative one gives 0.
        val scaledTime: Int = (question.time?.getOrNull(0)?.toIntOrNull() ?: 60).coerceAtLeast(0).toInt()
        loop.activity.findViewById<ProgressBar>(R.id.progress_part2)?.max = scaledTime * 1000

        loop.activity.showQuestionHint(question)
        loop.activity.downloadDisposable?.cancel()
        // With 60 s and 20000 ms left the bar shows 40000 of 60000.
        loop.activity.downloadDisposable = object : CountDownTimer2((scaledTime * 1000).toLong() + 100, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val countDown = (scaledTime * 1000 - millisUntilFinished).toInt()
                loop.activity.findViewById<ProgressBar>(R.id.progress_part2)!!.progress = countDown
            }

            override fun onFinish() {
                loop.activity.runOnUiThread {
                    loop.activity.findViewById<ProgressBar>(R.id.progress_part2)!!.progress = scaledTime * 1000
                }
            }
        }
        loop.activity.downloadDisposable!!.start()

        // With no first video entry the name falls back to "part2".
        val videoName = question.videoFile?.getOrNull(0) ?: "part2"
        loop.activity.currentVideoName = videoName

        // 是否开始显示"跳过"按钮
        if (question.canSkip == true) {
            // The skip control is shown only when canSkip is true and is made invisible otherwise,
            // including when canSkip is null.
            loop.activity.runOnUiThread(loop.activity.ExamQuestionLoop().Part2Task(question).ShowJumpLayoutRunnable())
        } else {
            loop.activity.findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.invisible(it) }
        }

        // This polls every 10 ms and blocks the calling thread. The timer's finish does not set
        // the flag here, so the loop ends only through some other setter or a stop.
        while (true) {
            if (loop.activity.isPlaybackCancelled) break
            if (loop.activity.isStopped()) break
            try {
                Thread.sleep(10)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        loop.activity.runOnUiThread(loop.activity.ExamQuestionLoop().Part2Task(question).HideJumpLayoutRunnable())
        loop.activity.downloadDisposable?.cancel()
        loop.activity.requestDisposable?.cancel()

        loop.activity.runOnUiThread(loop.activity.ExamQuestionLoop().Part2Task(question).HideHintAndQuestionRunnable())
    }
}
