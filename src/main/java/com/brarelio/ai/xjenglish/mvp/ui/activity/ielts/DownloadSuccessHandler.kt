/*
 * Unzips the downloaded exam archive at path into the activity's unzip directory and drives the
 * loading screen from the extractor's callbacks. The value returned by ZipExtractor.extract is
 * kept in activity.examTimer, and both the completion and the error callback set it back to null.
 * Each callback does its view work through CommonUtils.runOnActivity. Success loads the exam from
 * data.json in the unzip directory. Failure shows a toast, clears both caches and finishes the
 * activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil
import com.brarelio.ai.xjenglish.app.utils.ZipExtractor
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CircleDownProgressView
import android.widget.TextView
import android.widget.Toast

class DownloadSuccessHandler(private val activity: IeltsExamActivity, private val path: String) : () -> Unit {

    override fun invoke() {
        // The listener's onComplete and onError callbacks both clear the examTimer that this
        // assignment sets.
        activity.examTimer = ZipExtractor.extract(path, activity.unzipPath, object : ZipExtractor.ExtractListener {
            override fun onStart() {
                CommonUtils.runOnActivity(activity) {
                    val progress = activity.findViewById<CircleDownProgressView>(R.id.download_progress)
                    (activity.findViewById<TextView>(R.id.download_progress_text)).text = "资源解压中"
                    // The same ring has just shown download progress, so it is reset to 0 before
                    // extraction percentages arrive.
                    progress.setProgress(0)
                    activity.setupLoadingLayout()
                }
            }

            override fun onProgress(percent: Int) {
                CommonUtils.runOnActivity(activity) {
                    val progress = activity.findViewById<CircleDownProgressView>(R.id.download_progress)
                    progress.setProgress(percent)
                }
            }

            override fun onComplete() {
                CommonUtils.runOnActivity(activity) {
                    // The exam data is loaded before examTimer is cleared, so the field stays set
                    // for the whole load.
                    activity.loadExamData(activity.unzipPath, "data.json")
                    activity.examTimer = null
                }
            }

            override fun onError() {
                CommonUtils.runOnActivity(activity) {
                    CommonUtils.showToast(activity, "解压试题数据失败，可能是空间不足", Toast.LENGTH_LONG)
                    activity.examTimer = null
                    FileCacheUtil.clearCache(activity)
                    FileCacheUtil.clearExternalCache(activity)
                }
                // finish is called directly here, outside the runOnActivity block that shows the
                // toast and clears the caches.
                activity.finish()
            }
        })
    }
}
