/*
 * On a failure status and message, marks the activity's data as not loaded and shows an error
 * dialog whose callback is a RecordingStopCallback bound to this handler.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class ExamFailureHandler(
    val activity: IeltsExamActivity
) : (Int, String) -> Unit {
    override fun invoke(status: Int, message: String) {
        activity.setDataLoaded(false)
        CommonUtils.showErrorDialog(activity, RecordingStopCallback(this))
    }
}
