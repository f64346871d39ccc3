/*
 * Collects the date of the user's last official test and sends the user into either the self-test
 * exercise or the evaluation screen. The "next" button reads year, month and day from the
 * DatePicker and posts them with `isStart` and `score` from the incoming intent as a multipart
 * form to `getSelfTestQuesInfo`. On success it opens `ListeningPlanExerciseSelfActivity` with the
 * response as `questionData`. The "test now" button opens `ListeningEvaluationPrevActivity`, first
 * asking whether to restart or continue when `inTestStatus` is 1 or 2. Every forward path sets
 * `RESULT_OK` and finishes, while back sets `RESULT_CANCELED`.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListeningPlanExerciseSelfActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.datepicker.DatePicker
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog

import okhttp3.MultipartBody

/**
 * Description: 测评信息收集：上次考试日期
 */
class ListeningEvaluationSelfCollectInfoDateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_evaluation_self_collect_info_date)

        //返回
        findViewById<ImageView>(R.id.back).setOnClickListener {
            // Setting `RESULT_CANCELED` lets the caller tell a back press apart from the forward
            // paths, which all report `RESULT_OK`.
            setResult(RESULT_CANCELED)
            onBackPressed()
        }

        //下一步：开始听力专项题目测评
        findViewById<TextView>(R.id.next_tv).setOnClickListener {
            //上次考试时间：年-月-日
            val year = findViewById<DatePicker>(R.id.date_picker).getYear()
            // The three parts are joined below as "$year-$month-$day" with no zero padding, so
            // single-digit values are sent as one digit.
            val month = findViewById<DatePicker>(R.id.date_picker).getMonth()
            val day = findViewById<DatePicker>(R.id.date_picker).getDay()

            //loading
            LoadingDialogHelper.showLoading(this)

            // The loading dialog shown just above is hidden in both `onSuccess` and `onError`.
            // Both callbacks wrap their UI work in `runOnUi`.
            sendRequestFullWithDefaults(
                context = this,
                serviceClass = ListenPlanService::class.java,
                request = {
                    it.getSelfTestQuesInfo(MultipartBody.Builder()
                        .addFormDataPart("isStart", intent.getIntExtra("isStart", 0).toString())
                        .addFormDataPart("lastOfficalTestScore", intent.getStringExtra("score"))
                        .addFormDataPart("lastOfficalTestTime", "$year-$month-$day")
                        .build())
                },
                onSuccess = { it ->
                    runOnUi(this) {
                        LoadingDialogHelper.hideLoading()
                        // Most extras are forwarded unchanged from this activity's intent. The
                        // exception is `inTestLastCommitTextId`, which is always reset to "0" on
                        // this path.
                        startActivity(Intent(this,ListeningPlanExerciseSelfActivity::class.java)
                            .putExtra("questionData", it)
                            .putExtra("selfTestStatus", intent.getIntExtra("selfTestStatus", 0))
                            .putExtra("selfTestLastCommitQuesId", intent.getStringExtra("selfTestLastCommitQuesId"))
                            .putExtra("isStart", intent.getIntExtra("isStart", 0))
                            .putExtra("inTestStatus", intent.getIntExtra("inTestStatus", 0))
                            .putExtra("inTestLastCommitTextId", "0")
                            .putExtra("customplan", intent.getIntExtra("customplan", 0))
                        )

                        // The result is set before `finish()` so the caller receives `RESULT_OK`
                        // when this screen closes.
                        setResult(RESULT_OK)
                        finish()
                    }
                },
                onError = {
                    runOnUi(this) {
                        // On failure the loader is only hidden. The user stays on this screen and
                        // can tap "next" again.
                        LoadingDialogHelper.hideLoading()
                    }
                }
            )
        }

        //立即测试
        findViewById<TextView>(R.id.goto_test_tv).setOnClickListener {
            //判断日常测评状态，若在测评中，则展示弹窗，否则直接开始测评
            var testStatus = intent.getIntExtra("inTestStatus", 0)
            // Only statuses 1 and 2 count as a test in progress. Any other value, including the
            // default 0 when the extra is missing, goes straight to the evaluation screen.
            if (arrayOf(1, 2).contains(testStatus)) {
                // `lateinit` lets the setup lambda refer to the dialog that is being constructed.
                // If the dialog invoked the lambda before this assignment completed, the access
                // would throw `UninitializedPropertyAccessException`.
                lateinit var retryAnswerDialog: HomeBottomDialog

                retryAnswerDialog = HomeBottomDialog(
                    this,
                    R.layout.dialog_padding400,
                    window.windowManager.defaultDisplay.width,
                    {
                        retryAnswerDialog.run {
                            // Inside `run`, `findViewById` and `dismiss` act on the dialog.
                            // `startActivity`, `intent`, `setResult` and `finish` still resolve to
                            // the activity.
                            setCanceledOnTouchOutside(true)

                            //a、大标题:提示
                            findViewById<TextView>(com.tencent.liteav.demo.play.R.id.title_tv)?.text = "提示"

                            //b、提示文案
                            findViewById<TextView>(R.id.hint_tv)?.text = "是否继续未完成的测试 ？"

                            //c、×：关闭弹窗
                            findViewById<View>(R.id.cancel_tv)?.setOnClickListener {
                                // Closing with × only dismisses the dialog, so the activity stays
                                // open and no result is set.
                                dismiss()
                            }

                            //d、重新测试
                            findViewById<TextView>(R.id.retest_tv)?.apply {
                                //文案：重新测试
                                text = "重新测试"
                                setTextColor(resources.getColor(R.color.base_blue_4285f3))
                                //重新开始测评（isStart=1）
                                setOnClickListener {
                                    // The restart and continue buttons build the same intent and
                                    // differ only in `isStart`: 1 to restart here, 0 to continue
                                    // below.
                                    startActivity(Intent(this@ListeningEvaluationSelfCollectInfoDateActivity,
                                        ListeningEvaluationPrevActivity::class.java)
                                        .putExtra("inTestStatus", intent.getIntExtra("inTestStatus", 0))
                                        .putExtra("inTestLastCommitTextId", intent.getStringExtra("inTestLastCommitTextId"))
                                        .putExtra("isStart", 1)
                                        .putExtra("customplan", intent.getIntExtra("customplan", 0)))
                                    // The dialog is dismissed before the activity finishes so its
                                    // window is not left attached to a finishing activity.
                                    retryAnswerDialog.dismiss()
                                    setResult(RESULT_OK)
                                    finish()
                                }
                            }

                            //e、继续测试
                            findViewById<TextView>(R.id.goon_tv)?.apply {
                                //文案：继续测试
                                text = "继续测试"
                                //继续测评（isStart=0）
                                setOnClickListener {
                                    // Continuing forwards the stored `inTestLastCommitTextId`,
                                    // presumably so the evaluation screen can resume from it.
                                    startActivity(Intent(this@ListeningEvaluationSelfCollectInfoDateActivity,
                                        ListeningEvaluationPrevActivity::class.java)
                                        .putExtra("inTestStatus", intent.getIntExtra("inTestStatus", 0))
                                        .putExtra("inTestLastCommitTextId", intent.getStringExtra("inTestLastCommitTextId"))
                                        .putExtra("isStart", 0)
                                        .putExtra("customplan", intent.getIntExtra("customplan", 0)))
                                    retryAnswerDialog.dismiss()
                                    setResult(RESULT_OK)
                                    finish()
                                }
                            }
                        }
                    })

                // The dialog is shown only after `retryAnswerDialog` has been assigned, which the
                // `lateinit` reference inside the lambda requires.
                retryAnswerDialog.show()
            } else {
                //进入测评页
                startActivity(Intent(this@ListeningEvaluationSelfCollectInfoDateActivity,
                    ListeningEvaluationPrevActivity::class.java)
                    .putExtra("inTestStatus", intent.getIntExtra("inTestStatus", 0))
                    .putExtra("inTestLastCommitTextId", intent.getStringExtra("inTestLastCommitTextId"))
                    .putExtra("customplan", intent.getIntExtra("customplan", 0)))

                // This path puts no `isStart` extra, so the evaluation screen falls back to its
                // own default for that value.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Both lifecycle overrides only call super and add no behaviour of their own.
     */
    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
