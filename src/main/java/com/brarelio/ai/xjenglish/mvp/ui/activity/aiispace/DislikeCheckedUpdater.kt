package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class DislikeCheckedUpdater(private val activity: IFunDetailActivity2) : () -> Unit {
    override fun invoke() {
        // Each step is skipped on its own if headerView or the looked-up view is null. The icon
        // swap happens between hide and the Lottie playback.
        CommonUtils.hide(activity.headerView?.findViewById(R.id.dislike_image_view))
        activity.headerView?.findViewById<ImageView>(R.id.dislike_image_view)?.setImageResource(R.mipmap.unlike_ifun_detail_checked)
        activity.headerView?.findViewById<LottieAnimationView>(R.id.dislike_animation_view)?.let { CommonUtils.playAnimation(it) }
    }
}
