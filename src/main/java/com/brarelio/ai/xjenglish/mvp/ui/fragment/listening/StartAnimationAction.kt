/*
 * When invoked, loads a bundled Lottie asset into the given view, sets it to loop, and starts
 * playing it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import com.airbnb.lottie.LottieAnimationView

internal class StartAnimationAction(private val imageView: LottieAnimationView) : () -> Unit {

    override fun invoke() {
        imageView.setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
        imageView.loop(true)
        imageView.playAnimation()
    }
}
