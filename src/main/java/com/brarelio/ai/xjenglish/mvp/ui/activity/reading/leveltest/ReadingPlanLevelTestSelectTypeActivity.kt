/*
 * Lets the user pick one of two reading level test types and starts the chosen one. onCreate wraps
 * the content layout in a LoadSir service, wires the back button and calls getData, which attaches
 * the two start-button click handlers. Each handler shows a loading dialog and posts a multipart
 * form to startEvaluation through sendRequestFullWithDefaults. The form differs only in its model
 * value. On success, model "1" opens ReadingPlanLevelTestOfficialEntranceActivity at once, while
 * model "2" first runs a short on-screen countdown and then opens
 * ReadingPlanLevelTestSelfActivity. Both success paths then finish this screen with RESULT_OK.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingLevelTestInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import okhttp3.MultipartBody

class ReadingPlanLevelTestSelectTypeActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before the first getData call, because getData calls showSuccess on it
     * straight away.
     */
    lateinit var mLoadService: LoadService<*>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_plan_level_test_select_type)
        // LoadingCallback is the default, so the content starts in the loading state until getData
        // switches it to success. Reloading from the error state runs getData again, which sets
        // fresh click listeners that replace the earlier ones.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(findViewById<ConstraintLayout>(R.id.content_layout),
            object : Callback.OnReloadListener {
                override fun onReload(v: View) {
                    getData()
                }
            })
        findViewById<ImageView>(R.id.back).setOnClickListener {
            // The cancel result is set before leaving so the calling screen can tell that no test
            // was started.
            setResult(RESULT_CANCELED)
            onBackPressed()
        }
        getData()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    fun getData() {
        // Nothing is fetched before the buttons appear, so the real content is shown immediately.
        mLoadService.showSuccess()
        // Read once per getData call and captured by both click handlers. The default is 1, but
        // any non-zero evaluationId forces it to 0. For example, isStart=1 with evaluationId=42
        // sends "0".
        var isStart = intent.getIntExtra("isStart", 1)
        if (intent.getIntExtra("evaluationId", 0) != 0) {
            isStart = 0
        }
        findViewById<TextView>(R.id.type0_start_tv).setOnClickListener {
            LoadingDialogHelper.show(this@ReadingPlanLevelTestSelectTypeActivity)
            this@ReadingPlanLevelTestSelectTypeActivity.sendRequestFullWithDefaults(IeltsReadingService::class.java, {
                // hasTakenOfficalTest comes from the examFlag extra, with a default of 1. A
                // missing score or time is sent as an empty string, and model "1" selects this
                // button's test type.
                val requestBody: MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("isStart", isStart.toString() + "")
                    .addFormDataPart("hasTakenOfficalTest",
                        intent.getIntExtra("examFlag", 1).toString())
                    .addFormDataPart("lastOfficalTestScore",
                        (this@ReadingPlanLevelTestSelectTypeActivity.intent.getStringExtra("lastOfficalTestScore")
                            ?: "").toString())
                    .addFormDataPart("lastOfficalTestTime",
                        (this@ReadingPlanLevelTestSelectTypeActivity.intent.getStringExtra("lastOfficalTestTime")
                            ?: "").toString())
                    .addFormDataPart("model", "1")
                    .build()
                it.startEvaluation(requestBody) //获取接口数据
            }, { request ->
                runIfActivityAlive(this) {
                    // The dialog is dismissed before navigating so it does not outlive this
                    // activity.
                    LoadingDialogHelper.dismiss()
                    val isFinished: Int = getIntent().getIntExtra("isFinished", 0)
                    val quesId: Int = getIntent().getIntExtra("quesId", 0)
                    // The evaluation id, official questions and model come from the response.
                    // evaluation is asserted non-null, so a response without it throws here. The
                    // next screen always receives isStart=1 and type "0", whatever this screen
                    // computed.
                    startActivity(Intent(
                        this,
                        ReadingPlanLevelTestOfficialEntranceActivity::class.java
                    ).putExtra("evaluationId", request.evaluation!!.evaluationId)
                        .putExtra("lastOfficalTestScore", intent.getStringExtra("lastOfficalTestScore"))
                        .putExtra("lastOfficalTestTime", intent.getStringExtra("lastOfficalTestTime"))
                        .putExtra("officerEvaluationQues", request.evaluation!!.officerEvaluationQues)
                        .putExtra("isStart", 1)
                        .putExtra("type", "0")
                        .putExtra("isFinished", isFinished)
                        .putExtra("model", request.evaluation!!.model)
                        .putExtra("quesId", intent.getIntExtra("quesId", 0))
                        .putExtra("reportStatus", intent.getIntExtra("reportStatus", 0))
                        .putExtra("testType", intent.getIntExtra("testType", 0)))
                    // Setting OK and finishing tells the caller a test was started and removes
                    // this chooser from the back stack.
                    setResult(RESULT_OK)
                    finish()
                }
            }, {
                // On failure, only the dialog is closed and the screen stays open, so the user can
                // tap again.
                runIfActivityAlive(this@ReadingPlanLevelTestSelectTypeActivity) {
                    LoadingDialogHelper.dismiss()
                }
            })
        }
        // Same request as the first button, except model is "2". On success it shows a countdown
        // before opening the self test.
        findViewById<TextView>(R.id.type1_start_tv).setOnClickListener {
            LoadingDialogHelper.show(this@ReadingPlanLevelTestSelectTypeActivity)
            this@ReadingPlanLevelTestSelectTypeActivity.sendRequestFullWithDefaults(IeltsReadingService::class.java, {
                val requestBody: MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("isStart", isStart.toString() + "")
                    .addFormDataPart("hasTakenOfficalTest",
                        intent.getIntExtra("examFlag", 1).toString())
                    .addFormDataPart("lastOfficalTestScore",
                        (this@ReadingPlanLevelTestSelectTypeActivity.intent.getStringExtra("lastOfficalTestScore")
                            ?: "").toString())
                    .addFormDataPart("lastOfficalTestTime",
                        (this@ReadingPlanLevelTestSelectTypeActivity.intent.getStringExtra("lastOfficalTestTime")
                            ?: "").toString())
                    .addFormDataPart("model", "2")
                    .build()
                it.startEvaluation(requestBody) //获取接口数据
            }, { request: ReadingLevelTestInfoBean ->
                runIfActivityAlive(this) {
                    LoadingDialogHelper.dismiss()
                    // Reveals the countdown overlay that the timer below updates.
                    findViewById<LinearLayout>(R.id.countdown_layout).makeVisible()
                    // Short countdown before opening the self test
                    object : CountDownTimer(2900, 100) {
                        // Ticks about every 100 ms over 2900 ms. The label shows whole seconds
                        // left plus one: 2900 ms shows 3, 1999 ms shows 2 and 950 ms shows 1, so
                        // the user sees 3, 2, 1.
                        override fun onTick(millisUntilFinished: Long) {
                            // The timer runs apart from the activity lifecycle, so each callback
                            // first checks that the activity is still alive before touching views.
                            runIfActivityAlive(this@ReadingPlanLevelTestSelectTypeActivity) {
                                findViewById<TextView>(R.id.countdown_tv)?.text =
                                    (millisUntilFinished / 1000 + 1).toString()
                            }
                        }

                        // The self-evaluation questions are passed as questionData, together with
                        // the last committed question id from their baseInfo. Each step is
                        // asserted non-null, so missing data throws here. Unlike the first path,
                        // isStart and model are copied from this screen's own intent extras with a
                        // default of 0, not taken from the computed isStart or the response.
                        override fun onFinish() {
                            runIfActivityAlive(this@ReadingPlanLevelTestSelectTypeActivity) {
                                startActivity(Intent(
                                    this@ReadingPlanLevelTestSelectTypeActivity,
                                    ReadingPlanLevelTestSelfActivity::class.java
                                ).putExtra("questionData",
                                    request.evaluation!!.selfEvaluationQues!!)
                                    .putExtra("selfTestLastCommitQuesId",
                                        request.evaluation!!.selfEvaluationQues!!.baseInfo!!.lastCommitId)
                                    .putExtra("evaluationId", request.evaluation!!.evaluationId)
                                    .putExtra("lastOfficalTestScore",
                                        intent.getStringExtra("lastOfficalTestScore"))
                                    .putExtra("lastOfficalTestTime",
                                        intent.getStringExtra("lastOfficalTestTime"))
                                    .putExtra("isStart", intent.getIntExtra("isStart", 0))
                                    .putExtra("model", intent.getIntExtra("model", 0))
                                    .putExtra("quesId", intent.getIntExtra("quesId", 0))
                                    .putExtra("isFinished", intent.getIntExtra("isFinished", 0))
                                    .putExtra("reportStatus",
                                        intent.getIntExtra("reportStatus", 0)))
                                // Same contract as the first path: the caller gets OK and this
                                // chooser closes after the self test is launched.
                                setResult(RESULT_OK)
                                finish()
                            }
                        }
                    }.start()
                }
            }, {
                // A failed request only dismisses the dialog, so the countdown never starts and
                // the buttons stay usable.
                runIfActivityAlive(this@ReadingPlanLevelTestSelectTypeActivity) {
                    LoadingDialogHelper.dismiss()
                }
            })
        }
    }
}
