/*
 * Marks playback as cancelled when the video completes, which ends the waiting loops.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.media.MediaPlayer

internal class VideoCompletionListener(private val activity: IeltsExamActivity) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        activity.playbackCancelled = true
    }
}
