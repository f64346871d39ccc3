/*
 * Only reports the click to the analytics SDK. The one shared instance can serve every view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class TrackClickListener : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    companion object {
        val INSTANCE = TrackClickListener()
    }
}
