/*
 * Adds an Overtime field to an event JSON: milliseconds elapsed since the activity's download
 * start time.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import org.json.JSONObject

internal class DownloadZipData3Logger(
    private val activity: IeltsExamActivity2
) : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        it.put("Overtime", System.currentTimeMillis() - activity.downloadStartTime)
    }
}
