/*
 * Lets the user pick one of two listening evaluations and opens the matching screen. onCreate
 * registers the content layout with LoadSir and calls getData, which loads the test status from
 * ListenPlanService. On success, getData attaches the click handlers for both start buttons, so
 * they only respond after data has loaded. When a test is unfinished (status 1),
 * showRetryAnswerDialog and setupRetryDialog let the user restart or resume. dismissDialog then
 * finishes this screen with RESULT_OK.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.TestModelChoosePageInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

/**
 * Must be started with an optional "customplan" int extra, which is passed to every screen opened
 * from here.
 */
class ListeningEvaluationSelectTypeActivity : AppCompatActivity() {
    /**
     * Assigned first thing in onCreate, before the first getData call, because getData uses it
     * immediately.
     */
    lateinit var mLoadService: LoadService<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_evaluation_select_type)

        // LoadingCallback is the default, so the layout shows the loading state from the moment it
        // is registered.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(
                findViewById<ConstraintLayout>(com.brarelio.ai.xjenglish.R.id.content_layout)
            ) {
                // LoadSir calls this reload listener when the user taps the error view, so a
                // failed load can be retried without leaving the screen.
                getData()
            }

        findViewById<android.widget.ImageView>(com.brarelio.ai.xjenglish.R.id.back).setOnClickListener {
            // Back from the header reports RESULT_CANCELED, whereas every path that starts a test
            // reports RESULT_OK.
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }

        // Initial load. A reload later runs the whole success block again, replacing the button
        // listeners with ones bound to the newer data.
        getData()
    }

    /**
     * Shows loading, requests testModelChoosePageInfo and on success wires both start buttons to
     * the returned data. On failure it switches to the error view. UI work in both results is
     * wrapped in runIfActivityAlive.
     */
    fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        sendRequestFullWithDefaults(
            context = this,
            serviceClass = ListenPlanService::class.java,
            request = { service -> service.testModelChoosePageInfo },
            onSuccess = { data: TestModelChoosePageInfoBean ->
                runIfActivityAlive(this) {
                    mLoadService.showSuccess()
                    // Defaults to 0 when the starting intent has no "customplan" extra.
                    val customplan = intent.getIntExtra("customplan", 0)
                    // The first start button opens
                    // ListeningEvaluationSelfCollectInfoScoreActivity. It forwards both selfTest
                    // and inTest progress, so the next screen gets the full status.
                    findViewById<android.widget.TextView>(com.brarelio.ai.xjenglish.R.id.type0_start_tv).setOnClickListener {
                        // Status 1 is the only one that asks the user first. Any other value opens
                        // the screen directly, passing the server's status and last committed
                        // question id unchanged.
                        if (data.selfTestStatus == 1) {
                            // Retry forces selfTestStatus 2, question id "0" and isStart 1.
                            // Continue keeps the server's status and question id with isStart 0.
                            // The inTest fields are passed the same way in both.
                            showRetryAnswerDialog(
                                onRetryClick = {view ->
                                    startActivity(
                                        Intent(
                                            this@ListeningEvaluationSelectTypeActivity,
                                            ListeningEvaluationSelfCollectInfoScoreActivity::class.java
                                        ).putExtra("selfTestStatus", 2)
                                            .putExtra("selfTestLastCommitQuesId", "0")
                                            .putExtra("isStart", 1)
                                            .putExtra("inTestStatus", data.inTestStatus)
                                            .putExtra("inTestLastCommitTextId", data.inTestLastCommitTextId)
                                            .putExtra("customplan", customplan)
                                    )
                                },
                                onContinueClick = {view ->
                                    startActivity(
                                        Intent(
                                            this@ListeningEvaluationSelectTypeActivity,
                                            ListeningEvaluationSelfCollectInfoScoreActivity::class.java
                                        ).putExtra("selfTestStatus", data.selfTestStatus)
                                            .putExtra(
                                                "selfTestLastCommitQuesId",
                                                data.selfTestLastCommitQuesId
                                            ).putExtra("isStart", 0)
                                            .putExtra("inTestStatus", data.inTestStatus)
                                            .putExtra("inTestLastCommitTextId", data.inTestLastCommitTextId)
                                            .putExtra("customplan", customplan)
                                    )
                                }
                            )
                        } else {
                            // This direct path sets no "isStart" extra, so the next screen gets
                            // whatever default it reads for that key.
                            startActivity(
                                Intent(
                                    this@ListeningEvaluationSelectTypeActivity,
                                    ListeningEvaluationSelfCollectInfoScoreActivity::class.java
                                ).putExtra("selfTestStatus", data.selfTestStatus)
                                    .putExtra("selfTestLastCommitQuesId", data.selfTestLastCommitQuesId)
                                    .putExtra("inTestStatus", data.inTestStatus)
                                    .putExtra("inTestLastCommitTextId", data.inTestLastCommitTextId)
                                    .putExtra("customplan", customplan)
                            )
                            // The direct path finishes straight away, whereas the dialog path
                            // finishes only when the user picks an option in dismissDialog.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                    // The second start button opens ListeningEvaluationPrevActivity and forwards
                    // only the inTest fields.
                    findViewById<android.widget.TextView>(com.brarelio.ai.xjenglish.R.id.type1_start_tv).setOnClickListener {
                        // The array holds only 1, so this is true only when inTestStatus is 1. In
                        // that case the user chooses between a restart and a resume.
                        if (data.inTestStatus in arrayOf(1)) {
                            // Retry sends inTestLastCommitTextId "0" with isStart 1. Continue
                            // sends the server's last committed text id with isStart 0.
                            showRetryAnswerDialog(
                                onRetryClick = {view ->
                                    startActivity(
                                        Intent(
                                            this@ListeningEvaluationSelectTypeActivity,
                                            ListeningEvaluationPrevActivity::class.java
                                        ).putExtra("inTestStatus", data.inTestStatus)
                                            .putExtra("inTestLastCommitTextId", "0")
                                            .putExtra("isStart", 1)
                                            .putExtra("customplan", customplan)
                                    )
                                },
                                onContinueClick = {view ->
                                    startActivity(
                                        Intent(
                                            this@ListeningEvaluationSelectTypeActivity,
                                            ListeningEvaluationPrevActivity::class.java
                                        ).putExtra("inTestStatus", data.inTestStatus)
                                            .putExtra(
                                                "inTestLastCommitTextId",
                                                data.inTestLastCommitTextId
                                            ).putExtra("isStart", 0)
                                            .putExtra("customplan", customplan)
                                    )
                                }
                            )
                        } else {
                            // Unlike the first button's direct path, this one sets isStart to 1
                            // explicitly.
                            startActivity(
                                Intent(
                                    this@ListeningEvaluationSelectTypeActivity,
                                    ListeningEvaluationPrevActivity::class.java
                                ).putExtra("inTestStatus", data.inTestStatus)
                                    .putExtra("inTestLastCommitTextId", data.inTestLastCommitTextId)
                                    .putExtra("isStart", 1)
                                    .putExtra("customplan", customplan)
                            )
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            },
            onError = {
                runIfActivityAlive(this) {
                    // Only the error view is shown here. Tapping it calls the reload listener
                    // registered in onCreate.
                    mLoadService.showCallback(ErrorCallback::class.java)
                }
            }
        )
    }
    /**
     * Builds a bottom dialog as wide as the default display's width in pixels, using the
     * two-button layout. The two callbacks run before the dialog closes and this activity
     * finishes.
     */
    private fun showRetryAnswerDialog(onRetryClick: (View) -> Unit, onContinueClick: (View) -> Unit) {
        // The setup callback below refers to the dialog itself, so the variable is declared first
        // and assigned by the constructor call.
        lateinit var retryAnswerDialog: HomeBottomDialog
        retryAnswerDialog = HomeBottomDialog(
            this,
            R.layout.dialog_bottom_2_button,
            window.windowManager.defaultDisplay.width
        ) {
            setupRetryDialog(retryAnswerDialog, onRetryClick, onContinueClick)
        }
        // Showing the dialog does not finish this activity. It stays open until an action button
        // is pressed.
        retryAnswerDialog.show()
    }

    /**
     * Every view lookup uses ?. so a view missing from the layout is skipped instead of throwing.
     */
    private fun setupRetryDialog(
        dialog: HomeBottomDialog,
        onRetryClick: (View) -> Unit,
        onContinueClick: (View) -> Unit
    ) {
        // Tapping outside closes the dialog only. No callback runs and no result is set, so the
        // user stays on this screen.
        dialog.setCanceledOnTouchOutside(true)
        dialog.findViewById<TextView>(com.tencent.liteav.demo.play.R.id.title_tv)?.text = "提示"
        dialog.findViewById<TextView>(com.brarelio.ai.xjenglish.R.id.content_tv)?.text = "是否继续未完成的测试 ？"
        // The close icon also just dismisses, leaving this screen open.
        dialog.findViewById<View>(com.brarelio.ai.xjenglish.R.id.mTitleCancelIV)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(com.brarelio.ai.xjenglish.R.id.bottom_left_tv)?.apply {
            text = "重新测试"
            setTextColor(resources.getColor(R.color.dialog_action_blue))
            setOnClickListener {
                // The navigation callback runs first, so the next activity is started before this
                // one finishes.
                onRetryClick(it)
                dismissDialog(dialog)
            }
        }
        // Only the left button gets the blue text colour. The right button keeps the layout's own
        // styling.
        dialog.findViewById<TextView>(com.brarelio.ai.xjenglish.R.id.bottom_right_tv)?.apply {
            text = "继续测试"
            setOnClickListener {
                onContinueClick(it)
                dismissDialog(dialog)
            }
        }
    }

    /**
     * Shared by both action buttons: closes the dialog, reports RESULT_OK and finishes, so going
     * back from the test does not land on this screen.
     */
    private fun dismissDialog(dialog: HomeBottomDialog) {
        dialog.dismiss()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

}
