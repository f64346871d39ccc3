/*
 * Adapts a Kotlin lambda to View.OnClickListener, running the lambda first and then reporting the
 * click to the Sensors Data auto-track helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class FunctionClickListener(private val listener: (View) -> Unit) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        listener.invoke(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
