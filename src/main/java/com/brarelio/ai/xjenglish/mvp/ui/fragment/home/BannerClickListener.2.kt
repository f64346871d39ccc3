package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.View
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class BannerClickListener(
    val fragment: HomeFragment5
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // Uses only the first banner, so banners must be non-null and non-empty when the click
        // arrives.
        fragment.adBannerClickHandler.invoke(fragment.banners!![0], "banner")
        CommonUtils.runWithStatJson("adBanner", BannerStatusJsonFiller(this))
        // The click is reported to SensorsData tracking after the handler and the stat event run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
