package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.animation.Animator

class DislikeAnimatorListener(private val callback: () -> Unit) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator?) {

    }

    /**
     * The callback runs on both end and cancel. Android's cancel() calls onAnimationEnd after
     * onAnimationCancel, so a cancel runs the callback twice.
     */
    override fun onAnimationEnd(animator: Animator?) {
        callback()
    }

    override fun onAnimationCancel(animator: Animator?) {
        callback()
    }

    override fun onAnimationStart(animator: Animator?) {

    }
}
