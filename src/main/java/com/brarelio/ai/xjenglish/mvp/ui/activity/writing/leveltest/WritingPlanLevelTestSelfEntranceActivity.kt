/*
 * Shows the entry screen for a writing self level test and fetches its questions when the next
 * button is tapped. The tap shows a loading dialog and posts the launching intent's evaluationId
 * as a multipart form to WritingService. On success the dialog is dismissed, a countdown layout is
 * revealed, and a 2900 ms timer updates a seconds label every 100 ms. When the timer finishes, the
 * fetched bean and the intent's extras go to WritingPlanLevelTestSelfActivity, RESULT_OK is set
 * and this screen closes. On failure only the dialog is dismissed, and the next button keeps its
 * listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.runOnActivity
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseSelfQuesItemBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import okhttp3.MultipartBody
import java.io.Serializable

/**
 * Keeps no fields of its own: the evaluationId and other values are read from the launching intent
 * when they are needed.
 */
class WritingPlanLevelTestSelfEntranceActivity : AppCompatActivity() {
    /**
     * Only delegates to the superclass, so a configuration change gets no handling of its own
     * here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.writing_plan_level_test_self_entrance_activity)
        // Inside the anonymous CountDownTimer, this would mean the timer, so the activity is
        // captured as that for every nested lambda and override.
        val that = this
        findViewById<ImageView>(R.id.back)
            .setOnClickListener { that.onBackPressed() }
        findViewById<TextView>(R.id.tv_next)
            .setOnClickListener {
                // The loading dialog is shown before the request starts, and both the success and
                // the failure callbacks dismiss it.
                LoadingDialogHelper.showLoading(that)
                // The evaluationId extra defaults to 0 when it is missing and is sent as its
                // decimal string, for example 0 becomes "0".
                that.sendRequestFullWithDefaults(
                    WritingService::class.java,
                    { service ->
                        service.getSelfEvaluationQuesInfo(
                            MultipartBody.Builder()
                                .addFormDataPart(
                                    "evaluationId",
                                    that.intent.getIntExtra("evaluationId", 0).toString()
                                )
                                .build()
                        )
                    },
                    { listeningPlanExerciseSelfQuesItemBean: ListeningPlanExerciseSelfQuesItemBean? ->
                        that.runIfActivityAlive {
                            // The dialog is dismissed before the countdown appears, so the two are
                            // never shown at the same time.
                            LoadingDialogHelper.dismissLoading()
                            that.runOnActivity {
                                // The countdown layout is looked up on each successful response,
                                // and makeVisible reveals it for the timer's labels.
                                val countDownLayout = findViewById<LinearLayout>(R.id.countdown_layout)
                                countDownLayout.makeVisible()
                                // Short countdown before the self test is opened
                                object : CountDownTimer(2900, 100) {

                                    // The label is (millisUntilFinished + 1000) / 1000 using
                                    // integer division. For example, 2900 gives 3, 1950 gives 2
                                    // and 950 gives 1, so the text counts down 3, 2, 1. The safe
                                    // call skips the update if the view is not found.
                                    override fun onTick(millisUntilFinished: Long) {
                                        that.runIfActivityAlive {
                                            findViewById<TextView>(R.id.countdown_tv)
                                                ?.text =
                                                (millisUntilFinished.plus(1000)
                                                    .div(1000)).toString()
                                        }
                                    }

                                    // Runs once after about 2.9 seconds and is guarded by
                                    // runIfActivityAlive, like onTick.
                                    override fun onFinish() {
                                        that.runIfActivityAlive {
                                            // Forwards the fetched bean as questionData, along
                                            // with its selfTestLastCommitQuesId. It also passes on
                                            // the launching intent's extras: int extras default to
                                            // 0 when absent, and the two lastOfficalTest string
                                            // extras may be null.
                                            that.startActivity(
                                                Intent(
                                                    that,
                                                    WritingPlanLevelTestSelfActivity::class.java
                                                )
                                                    .putExtra(
                                                        "questionData",
                                                        listeningPlanExerciseSelfQuesItemBean as Serializable
                                                    )
                                                    .putExtra(
                                                        "selfTestLastCommitQuesId",
                                                        listeningPlanExerciseSelfQuesItemBean.selfTestLastCommitQuesId
                                                    )
                                                    .putExtra(
                                                        "evaluationId",
                                                        that.intent.getIntExtra("evaluationId", 0)
                                                    )
                                                    .putExtra(
                                                        "lastOfficalTestScore",
                                                        that.intent.getStringExtra(
                                                            "lastOfficalTestScore"
                                                        )
                                                    )
                                                    .putExtra(
                                                        "lastOfficalTestTime",
                                                        that.intent.getStringExtra(
                                                            "lastOfficalTestTime"
                                                        )
                                                    )
                                                    .putExtra(
                                                        "isStart",
                                                        that.intent.getIntExtra("isStart", 0)
                                                    )
                                                    .putExtra(
                                                        "model",
                                                        that.intent.getIntExtra("model", 0)
                                                    )
                                                    .putExtra(
                                                        "quesId",
                                                        that.intent.getIntExtra("quesId", 0)
                                                    )
                                                    .putExtra(
                                                        "isFinished",
                                                        that.intent.getIntExtra("isFinished", 0)
                                                    )
                                                    .putExtra(
                                                        "reportStatus",
                                                        that.intent.getIntExtra("reportStatus", 0)
                                                    )
                                            )
                                            // The result is set before finish so that the caller
                                            // receives RESULT_OK when this entrance closes after
                                            // handing off to the test screen.
                                            that.setResult(Activity.RESULT_OK)
                                            that.finish()
                                        }
                                    }

                                }.start()
                            }
                        }
                    },
                    { throwable: Throwable ->
                        that.runIfActivityAlive {
                            // A failed request only dismisses the dialog: no message is shown and
                            // nothing is retried, but the next button can be tapped again.
                            LoadingDialogHelper.dismissLoading()
                        }
                    }
                )
            }
    }
}
