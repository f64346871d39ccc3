/*
 * Applies a chosen playback speed to the fragment. It stores the speed on the fragment, pushes it
 * into the fragment's media player, and then rewrites the speed label with one decimal followed by
 * X.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.tencent.bugly.crashreport.CrashReport

internal class PlaySpeedListener(
    private val fragment: ListeningOriginalFragment
) : (Float) -> Unit {
    override fun invoke(speed: Float) {
        fragment.playbackSpeed = speed
        try {
            // The speed is assigned through the playbackParams setter only while playing; when
            // paused, setSpeed is called on the params the getter returns, and the result is not
            // assigned back.
            if (fragment.mediaPlayer.isPlaying) {
                fragment.mediaPlayer.playbackParams =
                    fragment.mediaPlayer.playbackParams.setSpeed(fragment.playbackSpeed)
            } else {
                fragment.mediaPlayer.playbackParams.setSpeed(
                    fragment.playbackSpeed
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure while changing the params is reported to the crash service instead of
            // being thrown, so the label below is still updated.
            CrashReport.postCatchedException(e)
        }
        // Example: a speed of 1.5 is shown as "1.5X" and 2.0 as "2.0X".
        fragment.view?.findViewById<TextView>(R.id.play_speed_tv)?.also { tv ->
            tv.text = "${String.format("%.1f", fragment.playbackSpeed)}X"
        }
    }
}
