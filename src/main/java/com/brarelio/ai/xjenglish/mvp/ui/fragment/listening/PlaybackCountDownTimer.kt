/*
 * A countdown that only waits. Ticks do nothing, and when the full millisInFuture delay ends it
 * calls startPlayback on the fragment it was given.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.os.CountDownTimer

class PlaybackCountDownTimer internal constructor(
    fragment: ListeningPlanChapterIntensiveOriginalFragment,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    private val fragment: ListeningPlanChapterIntensiveOriginalFragment

    init {
        this.fragment = fragment
    }

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        this.fragment.startPlayback()
    }
}
