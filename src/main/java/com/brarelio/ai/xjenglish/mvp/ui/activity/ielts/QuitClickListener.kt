/*
 * Handles the quit button. It first records a "quit" event with the current video name and the
 * exam id, using "0" when examId is null. It then dismisses the exit dialog, releases both
 * players, finishes the activity and finally reports the click to Sensors auto-tracking.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.view.View
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class QuitClickListener(private val activity: IeltsExamActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        CommonUtils.trackEvent("quit") {
            it.put("VideoName", activity.currentVideoName)
            it.put("examId", activity.examData!!.examId ?: "0")
        }
        activity.exitDialog!!.dismiss()
        activity.secondaryPlayer.release()
        activity.primaryPlayer.release()
        activity.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
