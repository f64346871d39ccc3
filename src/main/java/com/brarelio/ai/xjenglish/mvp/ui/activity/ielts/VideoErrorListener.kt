/*
 * On a video error this sets the cancel flag and logs the question type with the player's error
 * codes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.media.MediaPlayer
import android.util.Log
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion

internal class VideoErrorListener(private val activity: IeltsExamActivity, private val questionEntity: IeltsQuestion) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        activity.playbackCancelled = true
        Log.e(activity.javaClass.simpleName, "VideoPlayer onError in type" + questionEntity.type + ": what=" + what + ", extra=" + extra)
        // Returning false lets the player go on to call its completion listener, if one is set.
        return false
    }
}
