/*
 * Handles a failed download stream in order: it prints the stack trace, shows a long toast on the
 * UI thread with the error message (empty when null), records the elapsed time since the download
 * started, then cancels and finishes the activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.widget.Toast
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import io.reactivex.functions.Consumer

internal class DownloadErrorHandler(
    private val action: DownloadZipDataAction
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
        CommonUtils.runOnUi(action.activity) {
            CommonUtils.showToast(
                action.activity,
                "试题加载失败，请重新开始模考！\n ${it.message ?: ""}",
                Toast.LENGTH_LONG
            )
        }
        CommonUtils.trackEvent("AnimationTime") {
            it.put("Overtime", System.currentTimeMillis() - action.activity.downloadStartTime)
        }
        action.activity.setResult(Activity.RESULT_CANCELED)
        action.activity.finish()
    }
}
