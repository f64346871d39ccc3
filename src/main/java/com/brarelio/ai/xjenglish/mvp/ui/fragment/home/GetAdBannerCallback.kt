/*
 * Decides whether a fetched ad banner is shown on the home fragment, based on the banner's
 * pullType and the type that was requested. Refresh and boot banners are shown whenever they
 * arrive, while daily banners are shown only when the stored HOME_SHOW_AD_DATE differs from the
 * date passed in. Several paths also clear the fragment's dailyAdFlag when a boot ad is involved.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.AdType
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean

internal class GetAdBannerCallback(
    private val fragment: HomeFragment5,
    private val type: String,
    private val date: String
) : (BannerBean?) -> Unit {
    override fun invoke(bannerBean: BannerBean?) {
        CommonUtils.runWithContext(fragment.context) {
            // A missing banner still clears dailyAdFlag for a boot request, so the flag does not
            // stay set when no ad came back.
            if (bannerBean == null) {
                if (type == AdType.boot.name) fragment.dailyAdFlag = false
                return@runWithContext
            }
            // Any other pullType matches no branch and shows nothing.
            when (bannerBean.pullType) {
                AdType.refresh.name, AdType.boot.name -> {
                    // Here the flag follows the banner's own pullType, not the requested type: a
                    // refresh banner returned for a boot request leaves dailyAdFlag unchanged.
                    if (bannerBean.pullType == AdType.boot.name) fragment.dailyAdFlag = false
                    fragment.showAd(bannerBean)
                }
                AdType.daily.name -> {
                    if (type == AdType.boot.name) fragment.dailyAdFlag = false
                    // Skip if the ad was already shown for this date
                    if (fragment.context!!.getString2("HOME_SHOW_AD_DATE", "") != date) {
                        fragment.showAd(bannerBean)
                    }
                }
            }
        }
    }
}
