package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class DislikeCheckedUpdater(private val activity: IFunDetailActivity2) : () -> Unit {
    override fun invoke() {
        // Each step is skipped on its own if contentView or the looked-up view is null. The icon
        // swap happens between hide and the Lottie playback.
        CommonUtils.hide(activity.contentView?.findViewById(R.id.dislike_image_view))
        activity.contentView?.findViewById<ImageView>(R.id.dislike_image_view)?.setImageResource(R.mipmap.unlike_ifun_detail_checked)
        activity.contentView?.findViewById<LottieAnimationView>(R.id.dislike_animation_view)?.let { CommonUtils.playAnimation(it) }
    }
}
