/*
 * When a MediaPlayer finishes preparing, starts activity.mediaPlayer rather than the player passed
 * in. If a Lottie view was supplied, it also plays the guide animation and sets the sound icon on
 * that view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.media.MediaPlayer
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class PlaybackPreparedListener(
    private val activity: IeltsKeyKingPractiseActivity,
    private val view: LottieAnimationView?
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer?) {
        CommonUtils.runWithActivity(activity) {
            activity.mediaPlayer.start()
            if (view != null) {
                activity.playGuideAnimation(view)
                activity.setSoundIcon(view)
            }
        }
    }
}
