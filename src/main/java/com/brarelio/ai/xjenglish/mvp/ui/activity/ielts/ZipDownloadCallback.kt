/*
 * Runs when the archive download completes. It reports how long the download screen was shown,
 * hands the file path to onDownloadSuccess and then clears the presenter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

class ZipDownloadCallback(private val activity: IeltsExamActivity) : (String) -> Unit {

    override fun invoke(path: String) {
        CommonUtils.trackEvent("AnimationTime") {
            // activity.timestamp is set by ZipDownloadStartAction, so Overtime is the number of
            // milliseconds since the download started.
            it.put("Overtime", System.currentTimeMillis() - activity.timestamp)
        }
        activity.onDownloadSuccess(path)
        activity.presenter = null
    }
}
