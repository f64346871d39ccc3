/*
 * Resets the dislike button to its unchecked icon; DislikeUncheckedStarter passes this updater to
 * CommonUtils.doAnimation, which decides when it runs.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class DislikeUncheckedUpdater(private val activity: IFunDetailActivity2) : () -> Unit {
    override fun invoke() {
        CommonUtils.hide(activity.contentView?.findViewById(R.id.dislike_image_view))
        // Found again by the same id; a null contentView or a missing view skips only this swap.
        activity.contentView?.findViewById<ImageView>(R.id.dislike_image_view)
                ?.setImageResource(R.mipmap.unlike_ifun_uncheck2)

        activity.contentView?.findViewById<LottieAnimationView>(R.id.dislike_animation_view)?.let {
            CommonUtils.playAnimation(it)
        }
    }
}
