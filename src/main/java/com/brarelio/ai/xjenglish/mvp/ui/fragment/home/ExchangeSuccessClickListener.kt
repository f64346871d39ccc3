/*
 * On click, opens the IELTS plan exchange success screen from the fragment, then reports the click
 * to analytics.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean4
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanExchangeSuccessActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

// Exchange success click listener for plan exchange result in HomeFragment4
internal class ExchangeSuccessClickListener(
    private val imageView: ImageView,
    private val fragment: HomeFragment4,
    private val homeBean: MainPageInfoBean4
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Unlike ExchangePlanClickListener, this attaches no extras and waits for no result.
        val homeIntent = Intent(imageView.context, IeltsPlanExchangeSuccessActivity::class.java)
        fragment.startActivity(homeIntent)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
