/*
 * Callable action that, when invoked, resets the Lottie view to the start-voice drawable, doing
 * nothing if the view is null.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R

/**
 * 停止动画时恢复默认图标
 */
internal class StopAnimationAction(private val imageView: LottieAnimationView?) : () -> Unit {
    override fun invoke() {
        imageView?.setImageResource(R.drawable.ic_voice_start)
    }

}
