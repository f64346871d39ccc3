/*
 * Runs when every archive download has finished: it logs completion, records the milliseconds
 * elapsed since the download started as an event, then hands the local paths and unzip parameters
 * to the activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.util.Log
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import io.reactivex.functions.Action

internal class DownloadCompleteHandler(
    private val action: DownloadZipDataAction,
    private val paths: List<String>,
    private val pairs: Array<Pair<Boolean, String?>>
) : Action {
    override fun run() {
        Log.d(action.activity.javaClass.simpleName, "Download onComplete")
        CommonUtils.trackEvent("AnimationTime") {
            it.put("Overtime", System.currentTimeMillis() - action.activity.downloadStartTime)
        }
        action.activity.downloadSuccess(paths, pairs)
    }
}
