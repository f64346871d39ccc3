/*
 * Animator listener that runs the given callback when an animation ends or is cancelled, and
 * ignores start and repeat.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.animation.Animator

class AnimatorEndListener(private val finish: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        finish()
    }

    override fun onAnimationCancel(animation: Animator) {
        finish()
    }

    override fun onAnimationStart(animation: Animator) {}
}
