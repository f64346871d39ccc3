/*
 * Stateless click listener that only forwards the clicked view to the Sensors Data auto-track
 * helper, doing nothing else.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal object TrackClickListener1 : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
