package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.view.View
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Only logs the event and closes the exit dialog; the players and activity are left untouched.
 */
class ContinueClickListener(private val activity: IeltsExamActivity2) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        CommonUtils.trackEvent("continue") {
            it.put("VideoName", activity.getVideoName())
            // A missing examId is logged as "0".
            it.put("examId", activity.getExamInfo().examId ?: "0")
        }
        activity.getExitDialog()!!.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
