/*
 * Receives an MD5Value for one part and dismisses the progress dialog. After the login check, it
 * opens the part with activity.startPartActivity, passing the part's hashes together with the
 * activity's course id, topic and study progress.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.MD5Value
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

class Md5ResponseCallback(
    private val activity: CourseDetailActivity2,
    private val partId: String
) : (MD5Value) -> Unit {
    override fun invoke(json: MD5Value) {
        ProgressDialogHelper.dismissProgressDialog()
        CommonUtils.checkLogin(activity) {
            // Stops with a toast when the course id is missing, so the !! on the next statement
            // cannot fail on the id.
            if (activity.courseBean?.courseId == null) {
                CommonUtils.showToast(activity, "数据错误，请退出重试")
                return@checkLogin
            }
            val courseId = activity.courseBean.courseId!!
            
            // The same studyProgress string is passed in two forms: parsed to an Int, where null
            // or non-numeric text such as "3a" becomes 0, and as raw text, where null becomes "0".
            val studyProgress = activity.courseDetailBean?.studyProgress?.toIntOrNull() ?: 0
            val partMd5 = json.md5
            val part1Md5 = json.part1Md5
            val part2Md5 = json.part2Md5
            val part3Md5 = json.part3Md5
            val part4Md5 = json.part4Md5
            val part5Md5 = json.part5Md5
            val topic = activity.courseBean.topic!!
            val courseProgress = activity.courseDetailBean?.studyProgress ?: "0"
            
            activity.startPartActivity(
                courseId,
                studyProgress,
                partId,
                partMd5,
                part1Md5,
                part2Md5,
                part3Md5,
                part4Md5,
                part5Md5,
                topic,
                courseProgress
            )
        }
    }
}
