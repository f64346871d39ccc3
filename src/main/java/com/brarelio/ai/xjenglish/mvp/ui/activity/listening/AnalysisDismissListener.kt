/*
 * Click listener for the analysis dialog's collapse button. It dismisses the activity's
 * analysisDialog if one exists, then reports the click to Sensors Data auto-tracking.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class AnalysisDismissListener(private val owner: AnswerAnalysisSetup):
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        owner.activity.analysisDialog?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
