/*
 * Starts the prepared player on the UI thread, marks it as playing and turns on the speaker
 * animation.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

internal class PlaybackStartTask(
        private val listener: MediaPreparedListener
) : () -> Unit {

    override fun invoke() {
        listener.activity.playing = true
        listener.activity.mediaPlayer.start()
        listener.activity.showPlayingAnimation()
    }
}
