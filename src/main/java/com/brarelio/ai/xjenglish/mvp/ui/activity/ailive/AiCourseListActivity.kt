package com.brarelio.ai.xjenglish.mvp.ui.activity.ailive

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.TextView
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.entity.AiLiveTopicDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamActivity2
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class AiCourseListActivity {
    /**
     * Failures of the Part 1 and Part 2 report requests are dropped, so a failed tap shows
     * nothing.
     */
    class Part1IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {

        }
    }
    class Part2IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {

        }
    }

    //观察数据绑定 接收数据
    inner class LoadDataSuccessHandler : (AiLiveTopicDetailBean) -> Unit {
        override fun invoke(data: AiLiveTopicDetailBean) {
            CommonUtils.runOnMainThread(this@AiCourseListActivity) {
                (findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout).isRefreshing = false
                bindTopicFrom(this@AiCourseListActivity,data)
            }
        }
    }


    inner class LoadDataErrorHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            // View and toast work is posted to the main thread. The spinner is stopped on both
            // success and error, so it never keeps running.
            CommonUtils.runOnMainThread(this@AiCourseListActivity) {
                (findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout).isRefreshing = false
                ToastUtils.showCenterToast(this@AiCourseListActivity, "数据请求错误，请重试")
                // A failed load shows a toast and then leaves this screen.
                this@AiCourseListActivity.onBackPressed()
            }
        }
    }


    inner class Part1ClickListener : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            // The flag is set before the request is sent, so it stays true even if the request
            // fails or no report opens.
            part1Show = true
            trackTestClick("1")
            CommonUtils.requestService(
                this@AiCourseListActivity,
                LiveService::class.java,
                { s -> s.getAiTopicData(topicId.toString()) }, { data ->
                    CommonUtils.runOnMainThread(this@AiCourseListActivity) {
                        // A score of exactly 0.0 means the report is not ready yet, so the user
                        // only gets a toast. Any other value is written to the Part 1 score text
                        // and opens that report.
                        if (data.course1!!.examScore == 0.0){
                            ToastUtils.showCenterToast(this@AiCourseListActivity,"报告生成中,请稍后~")

                        }else{
                            val scoreText = findViewById<TextView>(R.id.text_ailive_list_part1_test_score)
                            scoreText.text =data.course1?.examScore.toString()
                            val reportId =data.course1?.examId
                            openIeltsReportById(this@AiCourseListActivity,reportId,data.course1?.courseTopic)
                        }
                    }
                }, Part1IgnoreErrorHandler()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    inner class Part2ClickListener: View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            part2Show = true
            trackTestClick("1")
            CommonUtils.requestService(
                this@AiCourseListActivity,
                LiveService::class.java,
                { s -> s.getAiTopicData(topicId.toString()) }, { data ->
                    CommonUtils.runOnMainThread(this@AiCourseListActivity) {
                        // Same rule as Part 1: a score of 0.0 only shows a toast, otherwise the
                        // Part 2 score is shown and its report opens.
                        if (data.course2!!.examScore == 0.0){
                            ToastUtils.showCenterToast(this@AiCourseListActivity,"报告生成中,请稍后~")
                        }else{
                            val scoreText = findViewById<TextView>(R.id.text_ailive_list_part2_test_score)
                            scoreText.text =data.course2?.examScore.toString()
                            val reportId =data.course2?.examId
                            openIeltsReportById(this@AiCourseListActivity,reportId,data.course2?.courseTopic)
                        }

                    }
                }, Part2IgnoreErrorHandler()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }
    }

    /**
     * 麦克风、存储卡读写权限申请回调
     */
    inner class PermissionRequestCallback(private val topicId: String, private val courseId: String): PermissionUtil.a_2 {
        val dialog: RequestPermissionDialog = RequestPermissionDialog(this@AiCourseListActivity)
        private val permissionHelper: PermissionSettingsHelper = PermissionSettingsHelper(this@AiCourseListActivity)

        init {
            // The dialog and permissionHelper properties are declared above this block, so they
            // are already set when it runs. Moving this block above them would hand the listener
            // uninitialised values.
            dialog.setPermissionListener(this.PermissionDialogCallback(this.permissionHelper, this))
        }

        inner class
        PermissionDialogCallback(private val settingsHelper: PermissionSettingsHelper,private val request:PermissionRequestCallback):
            RequestPermissionDialog.PermissionListener{
            override fun OnCancel() {
                if (request.dialog.isShowing){
                    request.dialog.dismiss()
                }
            }

            // The dialog is closed first so it is not left showing when the user returns from
            // settings.
            override fun OnSetting() {
                if (request.dialog.isShowing){
                    request.dialog.dismiss()
                }
                settingsHelper.openSettings()
            }

        }
        override fun onRequestPermissionSuccess() {

            // Opens the exam screen with request code 1000 and passes the topic and course ids.
            this@AiCourseListActivity.startActivityForResult(
                Intent(this@AiCourseListActivity, IeltsExamActivity2::class.java)
                    .putExtra("isAICourse", true)
                    .putExtra("topicId", topicId)
                    .putExtra("courseId", courseId),1000)
        }

        /**
         * Plain denial, without never-ask-again, shows nothing.
         */
        override fun onRequestPermissionFailure(permissions: MutableList<String>) {
        }

        /**
         * Shows the dialog for the first permission in list order that is recording or storage.
         * Recording uses type 2 and storage uses type 3. Any other permission is skipped, and the
         * break means the dialog is shown at most once per callback.
         */
        override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
            for (permissionStr in permissions){
                if (permissionStr.equals("android.permission.RECORD_AUDIO",true)){
                    dialog.setPermissionType(2)
                }else if (
                    permissionStr.equals("android.permission.WRITE_EXTERNAL_STORAGE",true)
                ){
                    dialog.setPermissionType(3)
                }else{
                    continue
                }
                dialog.show()
                break
            }
        }

    }


}

class ViewClickTracker  : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

class ViewClickTracker2  : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}


class ViewClickTracker3  : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
