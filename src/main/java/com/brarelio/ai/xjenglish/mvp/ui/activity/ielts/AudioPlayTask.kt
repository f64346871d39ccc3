/*
 * Plays one audio clip of a question on the activity's shared secondary player when the timer
 * fires, doing nothing once playback is cancelled or the activity has stopped.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion
import java.io.FileInputStream
import java.util.TimerTask

class AudioPlayTask(
    private val index: Int,
    private val activity: IeltsExamActivity,
    private val question: IeltsQuestion
) : TimerTask() {
    override fun run() {
        if (activity.playbackCancelled) return
        if (activity.isStopped()) return
        try {
            // reset puts the shared player back to idle so a new source can be set over a clip
            // that is already loaded.
            activity.secondaryPlayer.reset()
            val fInputStream = FileInputStream(activity.filePath + question.audioFile?.get(index))
            // The stream is closed as soon as setDataSource returns, and a failure at any step is
            // printed and swallowed.
            fInputStream.use { activity.secondaryPlayer.setDataSource(it.fd) }
            activity.secondaryPlayer.prepare()
            activity.secondaryPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
