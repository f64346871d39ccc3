/*
 * Handles a tap on an ad banner slide by passing the tapped BannerBean to the fragment's click
 * handler, then logging an adBanner tracking event with its rank, ID and version.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.youth.banner.listener.OnBannerListener

internal class BannerClickListener2(private val fragment: HomeFragment5) : OnBannerListener {
    override fun OnBannerClick(position: Int) {
        // The slide position indexes straight into fragment.banners, so that list must be non-null
        // and line up with the slides shown, or this throws.
        fragment.adBannerClickHandler(fragment.banners!![position], "banner")
        CommonUtils.trackEvent("adBanner") { json ->
            json.put("status", fragment.banners!![position].rank?.toString())
            json.put("adID", fragment.banners!![position].advertId)
            if (fragment.banners!![position].version != null) {
                json.put("version", fragment.banners!![position].version)
            }
        }
    }
}
