package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.support.v7.widget.CardView
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.CountDownTimer2
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class IeltsExamActivity {

    inner class ExamQuestionLoop {
        inner class QuestionPlaybackTask(private val question: IeltsQuestion) : Runnable {

            override fun run() {
                // Clear the flag left by the previous question so this one does not end at once.
                synchronized(isPlaybackCancelled) {
                    isPlaybackCancelled = false
                }

                // The answer time is the first entry of question.time, or 30 s if it is missing or
                // not a number. The last retryLimit seconds are left for the second timer. For
                // example, "45" with retryLimit 10 gives 35 s here plus 10 s later, and the result
                // is clamped at 0.
                var playbackTime = question.time?.getOrNull(0)?.toIntOrNull() ?: 30
                playbackTime -= retryLimit
                if (playbackTime < 0) {
                    playbackTime = 0
                }

                playRandomVideo(question)

                // The reason callback also clears isDataLoaded, which the partial callback keeps.
                // Both stop recording, cancel the timers, reset the player and end the wait.
                ieltsConnection.setReasonCallback { code, reason ->
                    this@IeltsExamActivity.isDataLoaded = false
                    isShowMicButton()
                    this@IeltsExamActivity.stopRecording(null, true)
                    if (downloadDisposable != null) {
                        downloadDisposable!!.cancel()
                    }
                    if (requestDisposable != null) {
                        requestDisposable!!.cancel()
                    }
                    try {
                        currentVideoPlayer?.reset()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }

                    isPlaybackCancelled = true
                }.setPartialCallback {
                    isShowMicButton()
                    this@IeltsExamActivity.stopRecording(null, true)

                    if (downloadDisposable != null) {
                        downloadDisposable!!.cancel()
                    }
                    if (requestDisposable != null) {
                        requestDisposable!!.cancel()
                    }
                    try {
                        currentVideoPlayer?.reset()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }

                    isPlaybackCancelled = true
                }
                ieltsConnection.sendAnswerStart("${question.questionInfo?.questionPart}.question${question.questionInfo?.questionNumber}", question.questionInfo?.questionText)

                setTimeoutCallback { isPlaybackCancelled = true }
                //初始化录音
                initRecording()
                // Cancel any earlier countdown before replacing it so two timers never both fire.
                if (downloadDisposable != null) {
                    downloadDisposable!!.cancel()
                }
                downloadDisposable = object : CountDownTimer2(1000L * playbackTime, 1000) {
                    override fun onTick(l: Long) {

                    }

                    override fun onFinish() {
                        findViewById<LinearLayout>(R.id.time_hint_layout)?.post {
                            findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.hide(it) }
                            findViewById<CardView>(R.id.question_layout)?.let { CommonUtils.hide(it) }
                        }
                        // Hide the hint once more after 2 s in case it was shown again in between.
                        findViewById<TextView>(R.id.time_hint_text_view)?.postDelayed({ findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.hide(it) } }, 2000)


                        if (requestDisposable != null) {
                            requestDisposable!!.cancel()
                        }
                        // The second phase lasts retryLimit seconds and starts only when the main
                        // countdown finishes. When it finishes, recording stops and the question
                        // ends.
                        requestDisposable = object : CountDownTimer2(1000L * retryLimit, 1000) {
                            override fun onTick(l: Long) {

                            }


                            override fun onFinish() {
                                findViewById<LinearLayout>(R.id.time_hint_layout)?.post { findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.hide(it) } }
                                isShowMicButton()
                                this@IeltsExamActivity.stopRecording(true)
                                isPlaybackCancelled = true
                            }
                        }
                        requestDisposable!!.start()

                    }
                }
                downloadDisposable!!.start()

                // 等待本题作答结束
                while (!isPlaybackCancelled && !this@IeltsExamActivity.isStopped) {
                    try {
                        Thread.sleep(10)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }
                try {
                    currentVideoPlayer?.reset()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
                // This runs however the wait ended, including when the activity was stopped.
                ieltsConnection.sendAnswerEnd("${question.questionInfo?.questionPart}.${question.questionInfo?.questionNumber}", question.questionInfo?.questionText)

                if (downloadDisposable != null) {
                    downloadDisposable!!.cancel()
                }
                if (requestDisposable != null) {
                    requestDisposable!!.cancel()
                }
                findViewById<LinearLayout>(R.id.time_hint_layout)?.post { findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.hide(it) } }
            }
        }

        inner class Part2Task(private val question: IeltsQuestion) {

            inner class ShowJumpLayoutRunnable : Runnable {
                override fun run() {
                    findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.show(it) }
                    findViewById<TextView>(R.id.jump_layout)?.setOnClickListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(view: View) {
                            isPlaybackCancelled = true
                            // Drop the listener first so a second tap cannot skip or track twice.
                            findViewById<TextView>(R.id.jump_layout)?.setOnClickListener(null)
                            findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.conceal(it) }
                            AnalyticsTracker.trackClickSkip(examData.examId, intent.getStringExtra("examinerId"), question.type)
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)

                        }
                    })
                }
            }

            inner class HideJumpLayoutRunnable : Runnable {
                override fun run() {
                    findViewById<TextView>(R.id.jump_layout)?.setOnClickListener(null)
                    findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.dismiss(it) }
                }
            }

            inner class HideHintAndQuestionRunnable : Runnable {

                override fun run() {
                    findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.hide(it) }
                    findViewById<CardView>(R.id.question_layout)?.let { CommonUtils.hide(it) }
                }
            }



            inner class Part2ProgressTimer(private val seconds: Int, millisInFuture: Long, countDownInterval: Long) : CountDownTimer2(millisInFuture, countDownInterval) {

                override fun onTick(l: Long) {
                    // Progress is the elapsed milliseconds, with l as the milliseconds left. For
                    // example, seconds 60 and l 45000 give 15000.
                    findViewById<ProgressBar>(R.id.progress_part2)?.progress = (seconds * 1000L - l).toInt()
                }

                override fun onFinish() {
                    runOnUiThread {
                        // Fill the bar completely, since the last tick may land short of the end.
                        findViewById<ProgressBar>(R.id.progress_part2)?.progress = seconds * 1000
                        findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.hide(it) }
                        findViewById<CardView>(R.id.question_layout)?.let { CommonUtils.hide(it) }
                    }
                    isPlaybackCancelled = true
                }
            }
        }
    }
}
