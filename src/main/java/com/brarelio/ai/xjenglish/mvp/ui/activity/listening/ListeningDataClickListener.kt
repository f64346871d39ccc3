/*
 * Click listener whose only effect is reporting the clicked view to the Sensors Data auto-track
 * helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal object ListeningDataClickListener : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(it: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
}
