/*
 * View click listener that runs the given score-rule action and then reports the click to
 * SensorsData tracking.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class ScoreRuleClickListener(
    private val openScoreRule: () -> Unit
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        openScoreRule()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
