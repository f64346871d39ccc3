/*
 * Plays one exam question on a background thread for ExamQuestionLoop's activity:
 * VideoPlayRunnable plays a video with audio clips scheduled against it, and AudioPlayRunnable
 * plays a single audio file. Both clear the activity's isPlaybackCancelled flag and then poll in
 * 10 ms sleeps until that flag is set or isStopped() is true, so each run() holds its thread for
 * as long as the question plays. PlayerSetupAction is the recovery step that VideoPlayRunnable
 * runs when its player throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.media.MediaPlayer
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion
import java.io.FileInputStream
import java.util.Timer

/** Sets the video player of the first exam screen up again after it failed, and steps back to replay the question. */
internal class PlayerSetupAction(val loop: ExamQuestionLoop) : () -> Unit {
    override fun invoke() {
        val activity = loop.activity
        // The released player cannot be used again, so a new MediaPlayer is built and bound to the
        // activity's surface before currentVideoPlayer is pointed at it; otherwise the next
        // reset() would hit a released player.
        activity.primaryPlayer.release()
        activity.primaryPlayer = MediaPlayer().apply { setSurface(activity.getSurface()) }
        activity.currentVideoPlayer = activity.primaryPlayer
        activity.questionIndex -= 1
        // Setting the cancel flag also ends any wait loop that is still polling it.
        activity.isPlaybackCancelled = true
    }
}

/** A video question (type 1): the video, with its audio clips at their times, until it ends. */
internal class VideoPlayRunnable(val loop: ExamQuestionLoop, val question: IeltsQuestion, val playerSetup: () -> Unit) : Runnable {
    override fun run() {
        val activity = loop.activity
        activity.isPlaybackCancelled = false
        // A new Timer is made for each question because a cancelled Timer cannot take more tasks.
        activity.countdownTimer = Timer()
        try {
            activity.currentVideoPlayer.reset()
            // If the question has no first video file, the new timer is cancelled and run()
            // returns before any player call, so no clip is scheduled and there is no wait. The
            // stream can be closed as soon as setDataSource returns.
            FileInputStream(activity.filePath + (question.videoFile?.getOrNull(0) ?: run { activity.countdownTimer.cancel(); return })).use { activity.currentVideoPlayer.setDataSource(it.fd) }
            activity.currentVideoPlayer.prepare()
            activity.currentVideoPlayer.setOnErrorListener(VideoErrorListener(activity, question))
            activity.currentVideoPlayer.setOnCompletionListener(VideoCompletionListener(activity))
            activity.currentVideoPlayer.start()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            activity.countdownTimer.cancel()
            // playerSetup replaces the broken player and marks the question for replay; the return
            // skips the clip scheduling and the wait loop.
            playerSetup()
            return
        }
        // Each clip fires at its time entry in seconds, counted from just after the video starts:
        // "2.5" fires after 2500 ms, and a missing or unparsable entry fires at once.
        question.audioFile?.forEachIndexed { index, _ ->
            activity.countdownTimer.schedule(AudioPlayTask(index, activity, question), ((question.time?.getOrNull(index)?.toFloatOrNull() ?: 0f) * 1000).toLong())
        }
        activity.currentVideoName = question.videoFile?.getOrNull(0) ?: ""
        // This loop ends only when the flag is set elsewhere or the activity stops.
        while (!activity.isPlaybackCancelled && !activity.isStopped()) Thread.sleep(10)
        // Cancelling the timer drops any clips that have not fired yet when the question ends
        // early.
        activity.countdownTimer.cancel()
    }
}

/** An audio question (type 2): its hint, and its first audio file until it ends. */
internal class AudioPlayRunnable(val loop: ExamQuestionLoop, val question: IeltsQuestion) : Runnable {
    override fun run() {
        val activity = loop.activity
        activity.isPlaybackCancelled = false
        activity.showQuestionHint(question)
        try {
            activity.secondaryPlayer.reset()
            // If the question has no first audio file, run() returns without playing or waiting,
            // but the hint has already been shown.
            FileInputStream(activity.filePath + (question.audioFile?.getOrNull(0) ?: return)).use { activity.secondaryPlayer.setDataSource(it.fd) }
            activity.secondaryPlayer.prepare()
            activity.secondaryPlayer.setOnCompletionListener(VideoCompletionListener(activity))
            activity.secondaryPlayer.start()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            // On a player error the audio question is abandoned and not replayed, unlike the video
            // path.
            return
        }
        while (!activity.isPlaybackCancelled && !activity.isStopped()) Thread.sleep(10)
    }
}
