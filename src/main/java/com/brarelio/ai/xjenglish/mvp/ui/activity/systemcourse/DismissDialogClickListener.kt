/*
 * Click listener that closes the dialog it was built with, then hands the clicked view to the
 * Sensors Data auto-track helper so the click is recorded.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.app.Dialog
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
