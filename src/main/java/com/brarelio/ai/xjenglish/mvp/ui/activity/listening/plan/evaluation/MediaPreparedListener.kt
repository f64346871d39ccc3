/*
 * Runs when MediaPlayer.prepareAsync finishes and hands the start of playback to the UI thread
 * through PlaybackStartTask.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import android.media.MediaPlayer

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class MediaPreparedListener(
        val activity: ListeningEvaluationPrevActivity
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer?) {
        CommonUtils.runOnUi(activity, PlaybackStartTask(this))
    }
}
