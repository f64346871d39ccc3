/*
 * Click listener whose only work is passing the clicked view to the Sensors Data auto-track helper
 * for click tracking.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal object SendStatusClickListener : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
