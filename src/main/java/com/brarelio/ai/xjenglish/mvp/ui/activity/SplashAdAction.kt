/*
 * Decides the first home page action. A splash ad in the intent goes to the home fragment's ad
 * click handler; without one, boot-type ads are filtered. Both paths set the fragment's two flags
 * inside the block passed to checkUserInfoAndThen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import com.brarelio.ai.xjenglish.app.utils.AdType
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean

internal class SplashAdAction(private val activity: MainActivity2) : () -> Unit {
    override fun invoke() {
        // A missing extra or one of a different type gives null.
        val splashAd = activity.intent.getSerializableExtra("splashAd") as? BannerBean
        if (splashAd != null) {
            activity.homeFragment?.adBannerClickHandler?.invoke(
                splashAd, "splashAd"
            )
            activity.checkUserInfoAndThen {
                activity.homeFragment?.homeFlagA = true
                activity.homeFragment?.homeFlagB = false
            }
        } else {
            activity.checkUserInfoAndThen {
                activity.homeFragment?.homeFlagA = true
                activity.homeFragment?.homeFlagB = true
                activity.homeFragment?.filterByType(AdType.boot.name)
            }

        }
    }
}
