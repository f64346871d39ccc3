/*
 * Shows a waiting screen while a mock exam report is being generated, then moves on to the report
 * or to a failure dialog. initData checks connectivity and calls getExamLeftTime, which starts an
 * mm:ss countdown and, on first use, a ship animation plus a five-second poll that calls
 * checkNetworkAndRefresh(false) and so getExamStatus. A "succeed" status opens
 * IeltsReportActivity, or defers that to onResume through shouldJumpToReport when the app is not
 * in the foreground. A "failed" status stops the countdown and polling and offers a retest or
 * target setting. When offline, a retry dialog tracked by failDialog is shown instead, and the
 * timer, poll and animation are released in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.app.utils.toast
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.UserExamReportStatusBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamSelectExaminerActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsReportActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsSetFlagActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_exam_report_wait.*

import org.json.JSONException
import org.json.JSONObject

class ExamReportWaitActivity : TitleActivity(), ScreenAutoTracker {
    /**
     * Overwritten by every status response and matched against "succeed", "failed" and "waiting".
     */
    var lastExamStatus: String? = null         //上次模考的状态
    var reportTitle: String? = null            //报告标题
    var userScore: String? = null              //用户最近一次模考分数
    /**
     * Read from the "examId" intent extra in initData and forwarded as "reportId".
     */
    var examId: String? = null                 //模考报告id

    /**
     * Holds the five-second polling subscription, which is disposed on success, on failure and in
     * onDestroy.
     */
    var disposable: Disposable? = null

    var totalServiceTimes: String? = null     //总的模考次数
    var usedServiceTimes: String? = null      //用户已经使用的模考次数

    /**
     * True when a failed response has no historyLastValidExamInfo, and forwarded to
     * IeltsSetFlagActivity.
     */
    var reportErr: Boolean = false

    /**
     * Set when the report is ready while the app is not in the foreground, so that onResume
     * performs the jump instead.
     */
    var shouldJumpToReport = false

    var orderDialog : DialogBuilder? = null
    /**
     * A non-null, showing dialog here stops checkNetworkAndRefresh from stacking another network
     * error dialog on top of it.
     */
    var failDialog : DialogBuilder? = null      //模考失败弹框

    //定时器
    var countdownTimer: Timer? = null
    //定时器 task
    private var countdownTask: TimerTask? = null

    //开启倒计时
    private fun startCountdown(countdownTime: String) {
        // Parses the server string into a Date whose fields are decremented in place each tick,
        // for example "02:30" gives minutes 2 and seconds 30.
        val alarmCal = SimpleDateFormat("mm:ss").parse(countdownTime)
        tv_countdown_times.text = SimpleDateFormat("mm:ss").format(alarmCal)
        // Cancels any earlier timer, so a repeat call never leaves two countdowns running.
        countdownTimer?.cancel()
        countdownTimer = Timer()
        countdownTask = object : TimerTask() {
            override fun run() {
                // When the countdown reaches 00:00 the timer stops and a fresh left time is
                // requested, which restarts the countdown from the server value.
                if (alarmCal.hours < 1 && alarmCal.minutes < 1 && alarmCal.seconds < 1) {
                    countdownTimer!!.cancel()
                    getExamLeftTime()
                } else {
                    // Date normalises a negative seconds value by borrowing a minute, so 01:00
                    // becomes 00:59.
                    alarmCal.seconds = alarmCal.seconds -1
                    // TimerTask runs on the timer's own thread, so the text update is posted to
                    // the view's UI thread.
                    tv_countdown_times.post {
                        tv_countdown_times.text = SimpleDateFormat("mm:ss").format(alarmCal)
                    }
                }
            }
        }
        // The first tick comes after 10 ms and later ticks every 1000 ms.
        countdownTimer!!.schedule(countdownTask, 10, 1000)

    }

    //获取模考报告的剩余时间
    fun getExamLeftTime() {
        request(HomeNewService::class.java, {
            it.getGetUserExamReportStatus()
        }, { homeBean: UserExamReportStatusBean ->
            val leftTime = homeBean.lastExamInfo.leftTime
            startCountdown(leftTime)
            // The animation state acts as a guard, so polling starts only once, and later calls
            // from the countdown only restart the countdown.
            if(!img_lottie_ship.isAnimating) {
                img_lottie_ship.playAnimation()
                // interval emits at once and then every five seconds, and all the work happens in
                // doOnNext because the subscriber itself is empty.
                disposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                    .doOnNext {
                        checkNetworkAndRefresh(false)
                    }
                    .subscribe {}
            }
        })
    }

    //获取模考报告的状态
    private fun getExamStatus() {
        request(HomeNewService::class.java, {
            it.getGetUserExamReportStatus()
        }, { homeBean: UserExamReportStatusBean ->
            runOnUi {
                lastExamStatus = homeBean.lastTimeExamStatus
                when(lastExamStatus) {
                    //模考成功
                    "succeed" -> {
                        disposable?.dispose()
                        userScore = homeBean.lastExamInfo.score.toString()
                        reportTitle = homeBean.historyLastValidExamInfo.title
                        // Checks the importance of the whole app process, not whether this
                        // activity is on top.
                        if(isAppInForeground()) {
                            startActivity(Intent(this, IeltsReportActivity::class.java)
                                .putExtra("reportId", examId)
                                .putExtra("reportType", 0)
                                .putExtra("reportTitle", reportTitle)
                                .putExtra("ielts_report_to_plan", true)
                                .putExtra("userScore", userScore?.toDouble() ?: 0.0)
                                .putExtra("ieltsPlan", true))
                            finish()
                        } else {            //如果当前的activity不是前台activity,直接把标记设置为true,然后在onResume中跳转吧
                            shouldJumpToReport = true
                        }
                    }
                    //模考失败
                    "failed" -> {
                        totalServiceTimes = homeBean.totalServiceTimes
                        usedServiceTimes = homeBean.usedServiceTimes
                        // Without a previous valid exam, userScore keeps its old value, which is
                        // null unless set earlier, and reportErr marks the case.
                        if (homeBean.historyLastValidExamInfo != null) {
                            reportErr = false
                            userScore = homeBean.historyLastValidExamInfo.score
                        } else {
                            reportErr = true
                        }
                        // Stops the countdown and polling before showing the dialog, so no later
                        // status check runs while the dialog is open.
                        countdownTimer!!.cancel()
                        disposable?.dispose()
                        showOrderDialog()
                    }
                    //等待
                    "waiting" -> {}
                }
            }
        })
    }

    override fun getContentView(): View =
        View.inflate(this, R.layout.activity_exam_report_wait, null)

    /**
     * Styles the dark status bar and title, reads examId and starts the first fetch on the
     * left-time path.
     */
    override fun initData() {
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarColor("#282B34").navigationBarEnable(true).init()
        tv_title_view.text = "生成报告中"
        tv_title_view.setTextColor(Color.parseColor("#ffffff"))
        rl_title_activity.setBackgroundColor(Color.parseColor("#282B34"))
        view_cut_line.visibility = View.INVISIBLE
        examId = intent.getStringExtra("examId")
        checkNetworkAndRefresh(true)
    }

    /**
     * true fetches the left time, which starts the countdown and polling. false only checks the
     * status, as each poll tick does.
     */
    fun checkNetworkAndRefresh(getLastLeftTime : Boolean) {
        val connectivityManager: ConnectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            //如果展示了网络错误弹框,那就取消
            failDialog?.dismiss()
            if(getLastLeftTime) getExamLeftTime()
            else getExamStatus()
        } else {                //需要弹窗提示用户网络问题
            // Builds the network error dialog only when none exists or the existing one is hidden,
            // which keeps repeated poll ticks from showing duplicates.
            if(failDialog == null || !failDialog!!.isShowing()) runOnUiThread(ExamFailDialogRunnable(this))
        }
    }

    /**
     * Restarts the full left-time flow only when a network is connected, and the dialog is
     * dismissed in either case.
     */
    private class RetryClickListener(private val dialog: DialogBuilder,
                                     private val activity: ExamReportWaitActivity) : View.OnClickListener {
        override fun onClick(p0: View?) {
            val connectivityManager: ConnectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                activity.checkNetworkAndRefresh(true)
            }
            dialog.dismiss()
        }

    }

    /**
     * Shows a bottom dialog whose confirm button retries, and records it in failDialog so
     * checkNetworkAndRefresh can detect and dismiss it.
     */
    private class ExamFailDialogRunnable(private val activity: ExamReportWaitActivity) : Runnable {
        override fun run() {
            val dialog = DialogBuilder()
            dialog.setContext(activity)
            dialog.setLayoutId(R.layout.dialog_exam_test_fail)
            dialog.setClickListener(R.id.tv_sure, RetryClickListener(dialog, activity))
            dialog.show("dialog_type_bottom")
            activity.failDialog = dialog
        }

    }

    //模考报告生成失败弹框
    fun showOrderDialog() {
        val dialog = DialogBuilder()
        dialog.setContext(this)
        dialog.setLayoutId(R.layout.dialog_order_exam_test)
        dialog.setText(R.id.tv_text, "你的模考报告生成失败，模考次数已归还，你可以选择重新测试或直接定制目标")
        dialog.setText(R.id.tv_quit, "定制目标")
        dialog.setText(R.id.tv_sure, "重新测试")
        dialog.setClickListener(R.id.tv_sure, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Asks for storage and audio permissions. Granting them opens examiner selection
                // with the service counts and from set to 6, and denial shows a toast.
                RxPermissions(this@ExamReportWaitActivity).request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                ).subscribe {
                    if (it) {
                        startActivity(Intent(this@ExamReportWaitActivity, IeltsExamSelectExaminerActivity::class.java)
                            .putExtra("totalServiceTimes", totalServiceTimes?.toInt())
                            .putExtra("usedServiceTimes", usedServiceTimes?.toInt())
                            .putExtra("from", 6))
                        finish()
                    } else {
                        this@ExamReportWaitActivity.toast(
                            "请在设置中打开权限"
                        )
                    }
                }
                // Runs as soon as the permission request is made, without waiting for the result.
                orderDialog?.dismiss()
            }
        })

        dialog.setClickListener(R.id.tv_quit, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Opens target setting as a plan reset, passing a score of 0.0 when userScore is
                // null.
                startActivity(Intent(this@ExamReportWaitActivity, IeltsSetFlagActivity::class.java)
                    .putExtra("isResetPlan", true)
                    .putExtra("userScore", userScore?.toDouble()?: 0.0)
                    .putExtra("reportErr", reportErr))
                finish()
                orderDialog?.dismiss()
            }
        })
        dialog.show("dialog_type_bottom")
        orderDialog = dialog
    }

    /**
     * Stops the timer, the poll and the animation so none of them keeps running after the activity
     * is gone.
     */
    override fun onDestroy() {
        countdownTimer?.cancel()
        disposable?.dispose()
        img_lottie_ship.cancelAnimation()
        super.onDestroy()
    }

    override fun onResume() {
        // Uses the same extras as the "succeed" branch of getExamStatus, with the values stored
        // when the status arrived.
        if(shouldJumpToReport) {
            //跳转到报告activity显示
            startActivity(
                Intent(this, IeltsReportActivity::class.java)
                    .putExtra("reportId", examId)
                    .putExtra("reportType", 0)
                    .putExtra("reportTitle", reportTitle)
                    .putExtra("ielts_report_to_plan", true)
                    .putExtra("userScore", userScore?.toDouble() ?: 0.0)
                    .putExtra("ieltsPlan", true)
            )
            finish()
        }
        super.onResume()
    }

    /**
     * Returns true only when this package's process is listed with foreground importance. A null
     * process list gives false.
     */
    fun isAppInForeground(): Boolean {
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val packageName = applicationContext.packageName
        val runningProcesses = activityManager.runningAppProcesses
        if (runningProcesses != null) {
            for (processInfo in runningProcesses) {
                if (processInfo.processName == packageName && processInfo.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
        }
        return false
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject? {
        val jsonObject = JSONObject()
        jsonObject.put("\$title", "测试结果等待页")
        return jsonObject
    }

    /**
     * Returns the fixed page identifier that the analytics SDK reports for this screen.
     */
    override fun getScreenUrl(): String? {
        return "jingxiaoai//page/testPlanResult"
    }
}
