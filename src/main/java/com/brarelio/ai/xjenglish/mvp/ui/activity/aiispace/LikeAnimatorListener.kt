package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.animation.Animator

class LikeAnimatorListener(private val callback: () -> Unit) : Animator.AnimatorListener {

    private var handled = false

    override fun onAnimationRepeat(animator: Animator?) {

    }

    /**
     * The callback runs once per run, on end or cancel. Android's cancel() calls onAnimationEnd after
     * onAnimationCancel, so the second call is skipped.
     */
    override fun onAnimationEnd(animator: Animator?) {
        if (!handled) {
            handled = true
            callback()
        }
    }

    override fun onAnimationCancel(animator: Animator?) {
        if (!handled) {
            handled = true
            callback()
        }
    }

    override fun onAnimationStart(animator: Animator?) {
        handled = false

    }
}
