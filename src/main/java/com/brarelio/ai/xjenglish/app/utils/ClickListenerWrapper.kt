/*
 * Adapts a Kotlin lambda to View.OnClickListener and, after running it on each click, reports the
 * clicked view to SensorsData's auto-tracking helper.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 包装 OnClickListener
 */
internal class ClickListenerWrapper(
        private val action: (View) -> Unit
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        action.invoke(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
