/*
 * Lets the user choose between two ways to start a writing level test, then hands off to the next
 * screen. Each start button shows a loading dialog and posts a form through
 * WritingService.commitEvaluationAnswer. The form holds the evaluationId from the launching
 * Intent, a fixed model value ("1" or "2") and isFinished "0". When the first callback of
 * sendRequest runs, the launch extras are forwarded to the chosen screen, RESULT_OK is set and
 * this screen finishes. The other callback only hides the dialog, and the back button reports
 * RESULT_CANCELED.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import android.support.v7.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequest
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingCompositionDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingCompositionMode
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import okhttp3.MultipartBody

class WritingPlanLevelTestSelectTypeActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before initViews runs, which matters because initViews calls
     * showSuccess on it.
     */
    lateinit var mLoadService: LoadService<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_writing_plan_level_test_select_type)

        // LoadingCallback is the default, so content_layout first shows the loading view. The
        // lambda is LoadSir's reload listener, run when a callback view is tapped, and it simply
        // reruns initViews.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(findViewById<ConstraintLayout>(R.id.content_layout)) {
                initViews()
            }

        // The result is set before onBackPressed so the caller receives RESULT_CANCELED when this
        // screen closes.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }

        // Called right after registering, so the loading view is swapped for the content at once;
        // no request is made until a button is tapped.
        initViews()
    }

    /**
     * Reveals the content and installs both click listeners; running it again through the reload
     * listener just replaces the listeners.
     */
    fun initViews() {
        mLoadService.showSuccess()
        // The type0 button commits with model "1" and then picks its destination from the launch
        // extras.
        findViewById<TextView>(R.id.type0_start_tv).setOnClickListener {
            LoadingDialogHelper.show(this)

            // Absent int extras read as 0, so a missing evaluationId is sent as "0".
            sendRequest(
                WritingService::class.java, { it.commitEvaluationAnswer(
                    MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("evaluationId", intent.getIntExtra("evaluationId", 0).toString())
                        .addFormDataPart("model", "1")
                        .addFormDataPart("isFinished", "0")
                        .build(),
                ) }, {
                    runIfActivityAlive(this) {
                        LoadingDialogHelper.dismiss()

                        // The extras are read when the callback runs, not when the button was
                        // tapped.
                        val isStart = intent.getIntExtra("isStart", 0)
                        val isFinished = intent.getIntExtra("isFinished", 0)
                        val quesId = intent.getIntExtra("quesId", 0)

                        // Not started and not finished but a question is assigned: open that question directly
                        if (isStart == 0 && isFinished == 0 && quesId != 0) {
                            // Example: isStart 0, isFinished 0 and quesId 57 open question 57 in
                            // test mode. If isStart is 1, isFinished is nonzero, or quesId is 0,
                            // the else branch runs.
                            startActivity(
                                Intent(this, WritingCompositionDetailActivity::class.java)
                                    .putExtra("WritingCompositionMode", WritingCompositionMode.TESTMODE)
                                    .putExtra("evaluationId", intent.getIntExtra("evaluationId", 0))
                                    .putExtra("isStart", isStart)
                                    .putExtra("model", intent.getIntExtra("model", 0))
                                    .putExtra("quesId", quesId)
                                    .putExtra("isFinished", isFinished)
                            )
                        }
                        else {
                            // This branch always passes isStart 1 whatever came in. The two score
                            // and time strings are null when the launcher did not supply them.
                            startActivity(
                                Intent(this, WritingHomeActivity::class.java)
                                    .putExtra("WritingCompositionMode", WritingCompositionMode.TESTMODE)
                                    .putExtra("evaluationId", intent.getIntExtra("evaluationId", 0))
                                    .putExtra("lastOfficalTestScore", intent.getStringExtra("lastOfficalTestScore"))
                                    .putExtra("lastOfficalTestTime", intent.getStringExtra("lastOfficalTestTime"))
                                    .putExtra("isStart", 1)
                                    .putExtra("model", intent.getIntExtra("model", 0))
                                    .putExtra("quesId", intent.getIntExtra("quesId", 0))
                                    .putExtra("isFinished", isFinished)
                                    .putExtra("reportStatus", intent.getIntExtra("reportStatus", 0))
                            )
                        }

                        // Finishing after RESULT_OK takes this chooser off the back stack, so
                        // going back from the next screen skips it.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }, {
                    // Here only the dialog is dismissed; the user stays on this screen and can tap
                    // again.
                    runIfActivityAlive(this) {
                        LoadingDialogHelper.dismiss()
                    }
                },
            )
        }

        // The type1 button commits with model "2" and always opens
        // WritingPlanLevelTestSelfEntranceActivity, with no check on quesId.
        findViewById<TextView>(R.id.type1_start_tv).setOnClickListener {
            LoadingDialogHelper.show(this)

            sendRequest(
                WritingService::class.java, { it.commitEvaluationAnswer(
                    MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("evaluationId", intent.getIntExtra("evaluationId", 0).toString())
                        .addFormDataPart("model", "2")
                        .addFormDataPart("isFinished", "0")
                        .build(),
                ) }, {
                    runIfActivityAlive(this) {
                        LoadingDialogHelper.dismiss()

                        // Most extras are copied through unchanged, including the incoming
                        // isStart, unlike the home branch of type0. Model is passed as the string
                        // "2" rather than an int.
                        startActivity(
                            Intent(this, WritingPlanLevelTestSelfEntranceActivity::class.java)
                                .putExtra("evaluationId", intent.getIntExtra("evaluationId", 0))
                                .putExtra("lastOfficalTestScore", intent.getStringExtra("lastOfficalTestScore"))
                                .putExtra("lastOfficalTestTime", intent.getStringExtra("lastOfficalTestTime"))
                                .putExtra("isStart", intent.getIntExtra("isStart", 0))
                                .putExtra("model", "2")
                                .putExtra("quesId", intent.getIntExtra("quesId", 0))
                                .putExtra("isFinished", intent.getIntExtra("isFinished", 0))
                                .putExtra("reportStatus", intent.getIntExtra("reportStatus", 0))
                        )

                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }, {
                    runIfActivityAlive(this) {
                        LoadingDialogHelper.dismiss()
                    }
                },
            )
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
