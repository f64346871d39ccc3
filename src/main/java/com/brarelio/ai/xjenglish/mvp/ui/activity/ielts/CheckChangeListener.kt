/*
 * Forwards a compound button's checked change to the stopRecording function given at construction,
 * then reports the button as clicked to the Sensors Data auto-track helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.CompoundButton

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class CheckChangeListener(
    private val stopRecording: (Boolean, Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener {
    @SensorsDataInstrumented
    override fun onCheckedChanged(checkBox: CompoundButton, isChecked: Boolean) {
        // The first argument is the new checked state; the second is always true for this
        // listener.
        stopRecording(isChecked, true)
        SensorsDataAutoTrackHelper.trackViewOnClick(checkBox)
    }
}
