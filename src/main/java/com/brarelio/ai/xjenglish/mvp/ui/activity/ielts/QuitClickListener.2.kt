package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.view.View
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class QuitClickListener(private val activity: IeltsExamActivity2) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        CommonUtils.trackEvent("quit") {
            it.put("VideoName", activity.getVideoName())
            it.put("examId", activity.getExamInfo().examId ?: "0")
        }
        // Requires a non-null exit dialog; a null one throws NullPointerException here.
        activity.getExitDialog()!!.dismiss()
        // Both players are released before finishing; the caller then receives RESULT_CANCELED.
        activity.getVideoPlayer().release()
        activity.getAudioPlayer().release()
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
