/*
 * Runs one timed Part 2 answer on a worker thread. It shows the question hint and signals the
 * answer start to the connection, then records while a countdown drives the progress bar. It
 * blocks until the cancel flag is set or the activity stops. The flag can be set by the timer's
 * finish, either connection callback, or the activity's data source hook. It then signals the
 * answer end, cancels both timers and hides the hint and question views.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.support.v7.widget.CardView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.CountDownTimer2
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion

internal class Part2ExamTask(private val loop: ExamQuestionLoop, private val question: IeltsQuestion) : Runnable {
    override fun run() {
        // A missing or non-numeric first time entry gives 60 seconds and a negative one gives 0,
        // so "90" gives a bar maximum of 90000 ms.
        val scaledTime: Int = (question.time?.getOrNull(0)?.toIntOrNull() ?: 60).coerceAtLeast(0).toInt()
        synchronized(loop.activity.isPlaybackCancelled) {
            loop.activity.isPlaybackCancelled = false
        }
        loop.activity.showQuestionHint(question)
        // The reason callback also clears the loaded state. Both callbacks stop recording, cancel
        // the timers and set the flag that ends the polling loop below.
        loop.activity.ieltsConnection.setReasonCallback({ reason ->
            loop.activity.setDataLoaded(false)
            loop.activity.adjustLayoutForMic()
            loop.activity.stopRecording(null, true)
            loop.activity.downloadDisposable?.cancel()
            loop.activity.requestDisposable?.cancel()
            loop.activity.isPlaybackCancelled = true
        }).setPartialCallback({ // 结束答题
            loop.activity.adjustLayoutForMic()
            loop.activity.stopRecording(null, true)
            loop.activity.downloadDisposable?.cancel()
            loop.activity.requestDisposable?.cancel()
            loop.activity.isPlaybackCancelled = true
        })

        val question_info = question.questionInfo
        loop.activity.ieltsConnection.sendAnswerStart(
            "${question_info?.questionPart}.${question_info?.questionNumber}",
            question_info?.questionText
        )

        // The data source hook only sets the flag, so the loop exits through it as well.
        loop.activity.dataSourceProvider = { loop.activity.isPlaybackCancelled = true }
        loop.activity.startRecording()

        loop.activity.findViewById<ProgressBar>(R.id.progress_part2)?.max = scaledTime * 1000
        loop.activity.downloadDisposable?.cancel()
        // Any earlier timer is cancelled first so that only one countdown writes to the bar. On a
        // tick the bar shows the elapsed time: with 60 s and 45000 ms left it reads 15000 of
        // 60000.
        loop.activity.downloadDisposable = object : CountDownTimer2((scaledTime * 1000).toLong() + 100, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val countDown = (scaledTime * 1000 - millisUntilFinished).toInt()
                loop.activity.findViewById<ProgressBar>(R.id.progress_part2)?.progress = countDown
            }

            override fun onFinish() {
                loop.activity.runOnUiThread {
                    loop.activity.findViewById<ProgressBar>(R.id.progress_part2)?.progress = scaledTime * 1000
                    loop.activity.stopRecording(true)
                }
                // The flag is set outside the UI block, so the loop can exit before the
                // stop-recording call has run.
                loop.activity.isPlaybackCancelled = true
            }
        }
        loop.activity.downloadDisposable!!.start()

        // This blocks the calling thread, checking every 10 ms.
        while (true) {
            if (loop.activity.isPlaybackCancelled) break
            if (loop.activity.isStopped()) break
            try {
                Thread.sleep(10)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        loop.activity.adjustLayoutForMic()

        val question_info1 = question.questionInfo
        // The end message uses the same part.number key as the start message, so the two pair up.
        loop.activity.ieltsConnection.sendAnswerEnd(
            "${question_info1?.questionPart}.${question_info1?.questionNumber}",
            question_info1?.questionText
        )

        // Both timers are cancelled here because the loop may have exited only because the
        // activity stopped.
        loop.activity.downloadDisposable?.cancel()
        loop.activity.requestDisposable?.cancel()

        loop.activity.runOnUiThread {
            loop.activity.findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.gone(it) }
            loop.activity.findViewById<CardView>(R.id.question_layout)?.let { CommonUtils.gone(it) }
        }
    }
}
