package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.IeltsExamException
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion
import com.brarelio.ai.xjenglish.mvp.ui.view.IeltsSubtitleView
import com.tencent.bugly.crashreport.CrashReport
import java.io.FileInputStream
import java.util.Timer
import java.util.TimerTask

// Audio focus changes are ignored.
internal val ignoreAudioFocusChange = AudioManager.OnAudioFocusChangeListener { }

internal fun IeltsExamActivity2.recreateTask() = Runnable { recreate() }

internal fun IeltsExamActivity2.resetVideoPlayer() {
    try {
        // Detach the old player first so the surface is free before the new player is given it.
        surfacePlayer.setSurface(null)
    } catch (e: Exception) {
        // the old player may already be released
    }
    surfacePlayer = MediaPlayer()
    initPlayers()
    surfacePlayer.setSurface(surface)
    // Setting the stop flag ends any wait loop on this question; questionIndex is stepped back by
    // one.
    synchronized(isStoppedQuestionAudio) {
        isStoppedQuestionAudio = true
        questionIndex -= 1
    }
}

internal fun IeltsExamActivity2.playVideoQuestion(question: IeltsQuestion) {
    synchronized(isStoppedQuestionAudio) {
        isStoppedQuestionAudio = false
    }
    timer = Timer()
    initPlayers()
    var step = "reset"
    try {
        // The skip button or an error listener can set the stop flag from another thread, so each
        // blocking player step is skipped once it is set.
        if (isStoppedQuestionAudio) return
        videoPlayer.reset()
        if (isStoppedQuestionAudio) return

        step = "setDataSource"
        // With no video file this returns before any audio clip is scheduled or the wait loop
        // runs.
        videoPlayer.setDataSource(FileInputStream(mediaDir + (question.videoFile?.getOrNull(0) ?: return)).fd)
        if (isStoppedQuestionAudio) return

        step = "prepare"
        videoPlayer.prepare()
        videoPlayer.setOnErrorListener { _, what, extra ->
            findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.clearSubtitle()
            isStoppedQuestionAudio = true
            Log.e(javaClass.simpleName, "VideoPlayer onError in type${question.type}: what=$what, extra=$extra")
            false
        }
        videoPlayer.setOnCompletionListener {
            findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.clearSubtitle()
            isStoppedQuestionAudio = true
        }
        if (isStoppedQuestionAudio) return

        step = "start"
        videoPlayer.start()
    } catch (e: IllegalStateException) {
        e.printStackTrace()
        CrashReport.postCatchedException(
            IeltsExamException(
                "IllegalState video player when ${question.type} $step. " +
                        "questionIndex = $questionIndex, " +
                        "examId = ${exam.examId}. " +
                        "Origin exception is ${e.message}"
            )
        )
        // Only when the question was not already stopped is the player rebuilt and the audio clips
        // left unscheduled.
        if (!isStoppedQuestionAudio) {
            resetVideoPlayer()
            return
        }
    } catch (e: Exception) {
        e.printStackTrace()
        CrashReport.postCatchedException(e)
    }

    // each audio clip is played with its subtitle at the time given for it
    question.audioFile?.forEachIndexed { index, _ ->
        val task = object : TimerTask() {
            override fun run() {
                // Checked when the clip fires, so a skip or pause drops the clip rather than
                // delaying it.
                if (isStoppedQuestionAudio || pauseState) return
                if (playbackStopped) return
                findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.showSubtitle(question.text?.get(index))
                try {
                    audioPlayer.reset()
                    val stream = FileInputStream(mediaDir + question.audioFile?.get(index))
                    audioPlayer.setDataSource(stream.fd)
                    audioPlayer.prepare()
                    audioPlayer.start()
                    audioPlayer.setOnErrorListener { _, what, extra ->
                        findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.clearSubtitle()
                        Log.e(
                            this@playVideoQuestion.javaClass.simpleName,
                            "AudioPlayer onError in type${question.type}: what=$what, extra=$extra"
                        )
                        false
                    }
                    audioPlayer.setOnCompletionListener {
                        findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.clearSubtitle()
                    }
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        }
        // The time entry is in seconds: "2.5" gives 2500 ms, and a missing or unparsable entry
        // plays the clip at once.
        val delay = question.time?.get(index)?.toFloatOrNull() ?: 0f
        timer.schedule(task, (delay * 1000L).toLong())
    }

    // Empty when the question has no video file.
    currentVideoFile = question.videoFile?.getOrNull(0) ?: ""

    if (question.canSkip == true) {
        // This function blocks in a sleep loop, so view changes are posted to the UI thread.
        runOnUiThread {
            findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.showView(it) }
            findViewById<TextView>(R.id.jump_layout)?.setOnClickListener {
                // Drops clips not yet fired, stops both players and sets the stop flag, which ends
                // the wait loop below.
                timer.cancel()
                audioPlayer.reset()
                findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.clearSubtitle()
                videoPlayer.stop()
                isStoppedQuestionAudio = true
                // Removing its own listener makes a second tap do nothing.
                findViewById<TextView>(R.id.jump_layout)?.setOnClickListener(null)
                findViewById<TextView>(R.id.jump_layout)?.let { view -> CommonUtils.hideView(view) }
                AnalyticsTracker.trackClickSkip(
                    exam.examId,
                    intent.getStringExtra("examinerId"),
                    question.type
                )
            }
        }
    } else {
        findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.hideView(it) }
    }

    // wait until the question has finished or playback was stopped
    while (!isStoppedQuestionAudio && !playbackStopped) {
        try {
            Thread.sleep(10L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // Clips still pending when the video ends early are discarded.
    timer.cancel()
    runOnUiThread {
        findViewById<TextView>(R.id.jump_layout)?.setOnClickListener(null)
        findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.dismissView(it) }
    }
}

internal fun IeltsExamActivity2.playAudioQuestion(question: IeltsQuestion) {
    synchronized(isStoppedQuestionAudio) {
        isStoppedQuestionAudio = false
    }
    showQuestion(question)
    try {
        audioPlayer.reset()
        // With no audio file this returns before the wait loop, leaving the question shown with
        // nothing playing.
        audioPlayer.setDataSource(FileInputStream(mediaDir + (question.audioFile?.getOrNull(0) ?: return)).fd)
        audioPlayer.prepare()
        audioPlayer.setOnErrorListener { _, what, extra ->
            findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.clearSubtitle()
            isStoppedQuestionAudio = true
            Log.e(javaClass.simpleName, "AudioPlayer onError in type${question.type}: what=$what, extra=$extra")
            try {
                // The end of the audio also resets the video player.
                videoPlayer?.reset()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            false
        }
        audioPlayer.setOnCompletionListener {
            findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.clearSubtitle()
            isStoppedQuestionAudio = true
            try {
                videoPlayer?.reset()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        audioPlayer.start()
        // Only the first subtitle entry is shown for an audio question.
        findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.showSubtitle(question.text?.getOrNull(0))

        // wait until the question has finished or playback was stopped
        while (!isStoppedQuestionAudio && !playbackStopped) {
            try {
                Thread.sleep(10L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    } catch (e: IllegalStateException) {
        e.printStackTrace()
    }
}
