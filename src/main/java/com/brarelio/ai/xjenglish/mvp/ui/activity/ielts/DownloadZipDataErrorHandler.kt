/*
 * Handles a failed exam data download by recording an analytics event, posting an error toast
 * through the main-thread helper, and closing the activity with a cancelled result.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

class DownloadZipDataErrorHandler(val activity: IeltsExamActivity2) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        CommonUtils.trackEvent("AnimationTime", DownloadZipData3Logger(activity))
        CommonUtils.runOnMainThread(activity, ErrorToastAction(this, it))
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
