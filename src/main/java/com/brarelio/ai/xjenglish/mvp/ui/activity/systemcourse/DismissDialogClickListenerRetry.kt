/*
 * Click listener that dismisses its own dialog, then passes the view to SensorsDataAutoTrackHelper
 * so the click is logged.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.app.Dialog
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class DismissDialogClickListenerRetry(private val dialog: Dialog) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
