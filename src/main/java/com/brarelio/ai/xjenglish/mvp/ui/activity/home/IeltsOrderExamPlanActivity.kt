/*
 * Shows the user's mock speaking exam status and sends them on to start an exam, read the latest
 * report or set a target plan. Each onResume calls getData, which loads the status from
 * HomeNewService and fills either the "begin" or the "finished" layout. While doing so it caches
 * examId, score, examTitle, reportErr and the service counts in fields. The click handlers and
 * dialogs read those cached fields later, except tv_start_exam, which fetches the status again
 * before acting. Starting an exam goes through onStartExamClick, which checks the remaining count,
 * and then checkPermissionAndStart, which requests permissions before opening the examiner screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.requestData
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.UserExamReportStatusBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamSelectExaminerActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsReportActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsSetFlagActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_ielts_order_exam_plan.*
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Acts as its own click listener for the three action buttons, and implements ScreenAutoTracker so
 * analytics can read this screen's URL and title.
 */
class IeltsOrderExamPlanActivity : TitleActivity(), View.OnClickListener, ScreenAutoTracker {

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_ielts_order_exam_plan, null)
    }

    /**
     * Only sets up the bar, title and load service here. The status itself is loaded from
     * onResume.
     */
    override fun initData() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#282B34")
            .navigationBarEnable(true)
            .init()
        tv_title_view.text = "定制备考计划学习方案"
        tv_title_view.setTextColor(Color.parseColor("#ffffff"))
        rl_title_activity.setBackgroundColor(Color.parseColor("#282B34"))
        view_cut_line.visibility = View.INVISIBLE
        // The loading and error views replace only rl_exam_status, and tapping the error view
        // reruns getData. showLoading, showLoadSuccess and showLoadError use the lateinit
        // mLoadService, so getData must not run before this assignment.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback(Color.parseColor("#282B34")))
            .addCallback(ErrorCallback(Color.parseColor("#282B34")))
            .build()
            .register(rl_exam_status) {
                getData()
            }
        tv_start_exam.setOnClickListener(this)
        tv_check_inform.setOnClickListener(this)
        tv_test_again.setOnClickListener(this)
    }

    /**
     * Shows the loading view, then requests the status. The success callback switches to the
     * content view and fills the page on the UI thread, and the failure callback shows the error
     * view with its retry.
     */
    private fun getData() {
        showLoading()
        requestData(
            HomeNewService::class.java,
            { it.getUserExamReportStatus },
            {
                showLoadSuccess()
                runOnUi {
                    totalServiceTimes = it.totalServiceTimes
                    usedServiceTimes = it.usedServiceTimes
                    // Both counts arrive as strings and must be present and numeric here. For
                    // total "5" and used "3", remainingTimes is 2, and onStartExamClick compares
                    // that value with zero.
                    remainingTimes = totalServiceTimes!!.toInt() - usedServiceTimes!!.toInt()
                    // Fill the page according to the status of the latest mock exam
                    when (it.lastTimeExamStatus) {
                        "notonce" -> {
                            fillBeginState(it)
                        }
                        "waiting" -> {
                            // With no earlier valid exam, the page stays in the begin layout.
                            // examId points at the latest exam, and reportErr marks that no report
                            // backs the plan.
                            if (it.historyLastValidExamInfo == null) {
                                examId = it.lastExamInfo.examId
                                reportErr = true
                                fillBeginState(it)
                            } else {
                                reportErr = false
                                examId = it.historyLastValidExamInfo.examId
                                score = it.historyLastValidExamInfo.score
                                examTitle = it.historyLastValidExamInfo.title
                                fillFinishedState(it)
                            }
                        }
                        "failed" -> {
                            if (it.historyLastValidExamInfo == null) {
                                examId = it.lastExamInfo.examId
                                reportErr = true
                                fillBeginState(it)
                            } else {
                                reportErr = false
                                examId = it.historyLastValidExamInfo.examId
                                score = it.historyLastValidExamInfo.score
                                examTitle = it.historyLastValidExamInfo.title
                                fillFinishedState(it)
                            }
                            // The dialog opens after the page is filled, whichever history branch
                            // ran. showReportFailDialog dismisses any previous copy, so repeated
                            // resumes don't stack dialogs.
                            showReportFailDialog()
                        }
                        "succeed" -> {
                            // This branch reads historyLastValidExamInfo without a null check, so
                            // a "succeed" status needs that entry in the response.
                            reportErr = false
                            examId = it.historyLastValidExamInfo.examId
                            score = it.historyLastValidExamInfo.score.toString()
                            examTitle = it.historyLastValidExamInfo.title
                            fillFinishedState(it)
                        }
                    }
                }
            },
            {
                showLoadError()
            }
        )
    }

    /**
     * Callers pass data whose historyLastValidExamInfo is non-null, since the score and the start
     * time are both read from it. Node 2 of the progress bar marks the finished step.
     */
    private fun fillFinishedState(data: UserExamReportStatusBean) {
        ll_test_begin.visibility = View.GONE
        con_test_finish.visibility = View.VISIBLE
        tv_start_exam.text = "定制专属备考学习计划"
        progress_exam_plan.setSelectNode(2)
        tv_text_level.text = "你已完成口语模考测试"
        tv_exam_time.text = "已完成"
        tv_current_score.text = "${data.historyLastValidExamInfo.score}分"
        tv_test_time.text = formatExamTime(data.historyLastValidExamInfo.startTime)
        tv_exam_time.setTextColor(Color.parseColor("#307BFE"))
        tv_title_text.setTextColor(Color.parseColor("#307BFE"))
    }

    /**
     * Switches to the begin layout and highlights node 1. The start button text here leads to a
     * new exam rather than to plan setup.
     */
    private fun fillBeginState(data: UserExamReportStatusBean) {
        ll_test_begin.visibility = View.VISIBLE
        con_test_finish.visibility = View.GONE
        tv_start_exam.text = "立即开始模考测试"
        progress_exam_plan.setSelectNode(1)
        tv_text_level.text = "测试真实雅思口语水平"
        val colorString = data.alreadyExamTimes.toString() + "位已经完成测试"
        val spannableString = SpannableString(colorString)
        // The span covers only the digits. With alreadyExamTimes 1234 the text is "1234位已经完成测试",
        // and characters 0 to 4 are drawn at 14 dp, because the true flag means dip units.
        spannableString.setSpan(
            AbsoluteSizeSpan(
                14,
                true
            ), 0, data.alreadyExamTimes.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_finish_exam_number.text = spannableString
    }

    /**
     * Expects startTime as "yyyy-MM-dd HH:mm:ss" and keeps only the year, month and day in the
     * output. SimpleDateFormat.parse throws ParseException if the string does not match.
     */
    fun formatExamTime(startTime: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = sdf.parse(startTime)
        return "测试时间：" + SimpleDateFormat("yyyy年MM月dd日").format(date)
    }

    /**
     * Screen URL reported by the analytics SDK's auto tracking for this page.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/testPlanHome"
    }

    /**
     * "$title" is the property name the SDK reads as the page title, which is why the dollar sign
     * is escaped.
     */
    override fun getTrackProperties(): JSONObject? {
        val mJSONObject = JSONObject()
        mJSONObject.put("\$title", "定制备考计划首页")
        return mJSONObject
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Uses the remainingTimes cached by the last getData, without refetching.
            R.id.tv_test_again -> {
                onStartExamClick()
            }
            R.id.tv_start_exam -> {
                ProgressDialogHelper.showProgressDialogWithStyle(this)
                // The status is fetched again instead of trusting the last one loaded, so the
                // button acts on the current server state. The "waiting" branch passes the id of
                // the latest exam from this response.
                requestData(
                    HomeNewService::class.java,
                    { it.getUserExamReportStatus },
                    { status ->
                        runOnUi {
                            ProgressDialogHelper.dismissProgressDialog()
                            when (status.lastTimeExamStatus) {
                                "notonce" -> {
                                    onStartExamClick()
                                }
                                "waiting" -> {
                                    // Opens the waiting screen for the newest exam, even when the
                                    // page shows an older valid result.
                                    val intent = Intent(this, ExamReportWaitActivity::class.java)
                                    intent.putExtra("examId", status.lastExamInfo.examId)
                                    startActivity(intent)
                                }
                                "failed" -> {
                                    showReportFailDialog()
                                }
                                "succeed" -> {
                                    startActivity(
                                        Intent(this, IeltsSetFlagActivity::class.java)
                                            .putExtra("isResetPlan", false)
                                            .putExtra("userScore", score?.toDouble() ?: 0.0)
                                            .putExtra("reportErr", reportErr)
                                    )
                                }
                            }
                        }

                    },
                    {
                        runOnUi {
                            ProgressDialogHelper.dismissProgressDialog()
                            showToast("网络异常，请稍后重试")
                        }
                    }
                )
            }
            // The report opened here is the one whose examId, title and score getData cached.
            // reportType 0 and the two plan flags go to IeltsReportActivity as they stand.
            R.id.tv_check_inform -> {
                startActivity(Intent(this, IeltsReportActivity::class.java)
                    .putExtra("reportId", examId)
                    .putExtra("reportType", 0)
                    .putExtra("reportTitle", examTitle)
                    .putExtra("ielts_report_to_plan", true)
                    .putExtra("userScore", score?.toDouble() ?: 0.0)
                    .putExtra("ieltsPlan", true))
            }
        }
        // Runs after every branch, so for tv_start_exam the click is tracked before the
        // asynchronous status request answers.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Assigned in initData. The three helpers below switch the wrapped area between loading,
     * content and error.
     */
    lateinit var mLoadService: LoadService<*>

    private fun showLoading() {
        mLoadService.showCallback(LoadingCallback::class.java)
    }

    private fun showLoadSuccess() {
        mLoadService.showSuccess()
    }

    private fun showLoadError() {
        mLoadService.showCallback(ErrorCallback::class.java)
    }

    /**
     * The counts are kept as strings exactly as received. checkPermissionAndStart converts them to
     * Int when passing them on.
     */
    var totalServiceTimes: String? = null
    var usedServiceTimes: String? = null
    /**
     * Kept so the confirmation dialog's own buttons can dismiss it. It is assigned only after
     * show, but the listeners read it at click time.
     */
    var tipDialog: DialogBuilder? = null
    /**
     * Derived in getData as total minus used. A value of zero or less sends onStartExamClick to
     * the confirmation dialog.
     */
    var remainingTimes = 0
    var score: String? = null
    var examId: String? = null
    var examTitle: String? = null
    var reportFailDialog: DialogBuilder? = null
    /**
     * True when the latest exam is waiting or failed and no earlier valid exam exists. It is
     * passed to IeltsSetFlagActivity.
     */
    var reportErr = false

    // With no attempts left, ask for confirmation before starting the exam
    fun onStartExamClick() {
        // With attempts left, the permission request starts at once. Otherwise the user confirms
        // first, and confirming leads to the same checkPermissionAndStart.
        if (remainingTimes > 0) {
            checkPermissionAndStart()
        } else {
            val b = DialogBuilder()
            b.setContext(this)
            b.setLayoutId(R.layout.dialog_order_exam_test)
            b.setClickListener(R.id.tv_sure, View.OnClickListener {
                checkPermissionAndStart()
                tipDialog?.dismiss()
            })
            b.setClickListener(R.id.tv_quit, View.OnClickListener {
                tipDialog?.dismiss()
            })
            b.show("dialog_type_bottom")
            tipDialog = b
        }
    }

    fun showReportFailDialog() {
        // Closes a dialog left from an earlier call, so only one report failure dialog is showing
        // at a time.
        reportFailDialog?.dismiss()
        val b = DialogBuilder()
        b.setContext(this)
        b.setLayoutId(R.layout.dialog_order_exam_test)
        // Reuses the confirmation layout but rewrites its message and both button labels for the
        // failure case.
        b.setText(
            R.id.tv_text,
            "你的模考报告生成失败，模考次数已归还，你可以选择重新测试或直接定制目标"
        )
        b.setText(R.id.tv_quit, "定制目标")
        b.setText(R.id.tv_sure, "重新测试")
        b.setClickListener(R.id.tv_sure, View.OnClickListener {
            checkPermissionAndStart()
            reportFailDialog?.dismiss()
        })
        b.setClickListener(R.id.tv_quit, View.OnClickListener {
            // Lets the user skip retesting and set a target directly, using the cached score (null
            // becomes 0.0) and reportErr.
            startActivity(Intent(this, IeltsSetFlagActivity::class.java).putExtra(
                "isResetPlan",
                false
            )
                .putExtra("userScore", score?.toDouble() ?: 0.0)
                .putExtra("reportErr", reportErr)
            )
            reportFailDialog?.dismiss()
        })
        b.show("dialog_type_bottom")
        reportFailDialog = b
    }

    /**
     * Requests storage and microphone access together. RxPermissions emits a single combined
     * result, which is true only when both are granted. The examiner screen receives the counts as
     * nullable Ints and "from" 6.
     */
    fun checkPermissionAndStart() {
        RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
            .subscribe(object : Consumer<Boolean> {
                override fun accept(isGranted: Boolean) {
                    if (isGranted) {
                        startActivity(
                            Intent(
                                this@IeltsOrderExamPlanActivity,
                                IeltsExamSelectExaminerActivity::class.java
                            )
                                .putExtra("totalServiceTimes", totalServiceTimes?.toInt())
                                .putExtra("usedServiceTimes", usedServiceTimes?.toInt())
                                .putExtra("from", 6)
                        )
                    } else {
                        this@IeltsOrderExamPlanActivity.showToast("请在设置中打开权限")

                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the report failure dialog is dismissed here, because it is the one shown without a
        // user tap when the status is "failed".
        reportFailDialog?.dismiss()
    }

    override fun onResume() {
        // Reloading on every resume refreshes the status after the user comes back from an exam,
        // report or plan screen.
        getData()
        super.onResume()
    }
}
