/*
 * Adapts a two-argument callback to a compound button's checked-change events, then reports the
 * click to Sensors analytics.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.CompoundButton
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class SubtitleSwitchListener(private val listener: (Boolean, Boolean) -> Unit) :
    CompoundButton.OnCheckedChangeListener {
    @SensorsDataInstrumented
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // The new checked state is forwarded, and the second argument is always true.
        listener(isChecked, true)
        SensorsDataAutoTrackHelper.trackViewOnClick(button)
    }
}
