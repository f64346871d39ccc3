/*
 * Click listener that closes the activity's tipDialog, if any, without submitting an answer, then
 * reports the click to Sensors Data auto-tracking.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class OptionDismissListener(private val activity: ListeningExerciseActivity):
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        activity.tipDialog?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
