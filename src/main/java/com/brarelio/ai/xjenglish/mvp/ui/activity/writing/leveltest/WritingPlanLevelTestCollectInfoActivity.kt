/*
 * Asks whether the user already has an official exam score, stores the answer in examFlag, and
 * enables the next button to match. Tapping next posts the answer through gotoNext. Only when that
 * request succeeds does it open either the score-entry screen (flag 1) or the type-selection
 * screen (flag 2), passing on this screen's extras, and then close itself. examFlag is kept in the
 * saved-state bundle, and restoring it re-runs updateNextButton so the button agrees with the
 * restored value.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import android.support.v7.app.AppCompatActivity

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper

import kotlinx.android.synthetic.main.activity_writing_plan_level_test_collect_info.*

class WritingPlanLevelTestCollectInfoActivity : AppCompatActivity() {

    companion object {
        /**
         * Bundle key under which examFlag is saved in onSaveInstanceState and read back in
         * onRestoreInstanceState.
         */
        private const val KEY_EXAM_FLAG = "examFlag"
    }

    // 状态：0=未选择，1=有成绩(true)，2=无成绩(false)
    var examFlag = 0
        // Only this class can write the flag: the two option handlers and the state restore.
        private set


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic tv_yes, tv_no and tv_next views are used
        // below.
        setContentView(R.layout.activity_writing_plan_level_test_collect_info)

        findViewById<ImageView>(R.id.back)
            .setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_yes)
            .setOnClickListener {
                // Selecting "yes" highlights this option, resets "no" to the unselected style, and
                // then rebinds the next button for flag 1.
                examFlag = 1
                it.setBackgroundResource(R.drawable.bg_writing_blue_btn_3f329dff)
                tv_yes.setTextColor(Color.parseColor("#217BFF"))
                tv_no.setBackgroundResource(R.drawable.bg_writing_yellow_border_btn)
                tv_no.setTextColor(Color.parseColor("#555555"))
                updateNextButton()
            }
        findViewById<TextView>(R.id.tv_no)
            .setOnClickListener {
                // Mirror of the "yes" handler: flag 2 highlights "no" and resets "yes".
                examFlag = 2
                tv_yes.setBackgroundResource(R.drawable.bg_writing_yellow_border_btn)
                tv_yes.setTextColor(Color.parseColor("#555555"))
                it.setBackgroundResource(R.drawable.bg_writing_blue_btn_3f329dff)
                tv_no.setTextColor(Color.parseColor("#217BFF"))
                updateNextButton()
            }

        // On first launch the flag is 0, so the next button starts disabled; after recreation,
        // onRestoreInstanceState later calls this again with the saved value.
        updateNextButton()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current choice. For example, 2 is stored and later read back with a default of
        // 0 if the key is absent.
        outState.putInt(KEY_EXAM_FLAG, examFlag)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Only the flag and the next button are restored here; the yes/no styling is set only by
        // the click handlers.
        examFlag = savedInstanceState.getInt(KEY_EXAM_FLAG, 0)
        updateNextButton()
    }

    // Maps examFlag to the next button's state. With 0 the button is disabled and no listener is
    // set. With 1 or 2 it is enabled and given a new listener that replaces the previous one, so
    // the destination follows the latest choice.
    fun updateNextButton() {
        when (examFlag) {
            0 -> {
                tv_next.isEnabled = false
                tv_next.setBackgroundResource(R.drawable.bg_writing_disable_btn)
            }
            1 -> {
                tv_next.isEnabled = true
                tv_next.setBackgroundResource(R.drawable.bg_writing_click_btn)
                // Navigation waits for gotoNext, which invokes this block only after the answer
                // has been posted successfully.
                tv_next.setOnClickListener {
                    gotoNext {
                        // Forwards the incoming extras unchanged. Missing int extras become 0, and
                        // missing string extras are passed on as null.
                        startActivity(
                            Intent(
                                this,
                                WritingPlanLevelTestCollectInfoScoreActivity::class.java
                            )
                                .putExtra("examFlag", examFlag)
                                .putExtra("currentScore", intent.getStringExtra("currentScore"))
                                .putExtra(
                                    "evaluationId",
                                    intent.getIntExtra("evaluationId", 0)
                                )
                                .putExtra(
                                    "lastOfficalTestScore",
                                    intent.getStringExtra("lastOfficalTestScore")
                                )
                                .putExtra(
                                    "lastOfficalTestTime",
                                    intent.getStringExtra("lastOfficalTestTime")
                                )
                                .putExtra("isStart", intent.getIntExtra("isStart", 0))
                                .putExtra("model", intent.getIntExtra("model", 0))
                                .putExtra("quesId", intent.getIntExtra("quesId", 0))
                                .putExtra("isFinished", intent.getIntExtra("isFinished", 0))
                                .putExtra("reportStatus", intent.getIntExtra("reportStatus", 0))
                        )
                        // Closing this screen means going back from the next screen skips this
                        // question.
                        finish()
                    }
                }
            }
            // Same forwarding as case 1, but the user goes to type selection instead of score
            // entry.
            2 -> {
                tv_next.isEnabled = true
                tv_next.setBackgroundResource(R.drawable.bg_writing_click_btn)
                tv_next.setOnClickListener {
                    gotoNext {
                        startActivity(
                            Intent(
                                this,
                                WritingPlanLevelTestSelectTypeActivity::class.java
                            )
                                .putExtra("examFlag", examFlag)
                                .putExtra(
                                    "currentScore",
                                    intent.getStringExtra("currentScore")
                                )
                                .putExtra(
                                    "evaluationId",
                                    intent.getIntExtra("evaluationId", 0)
                                )
                            .putExtra(
                                "lastOfficalTestScore",
                                intent.getStringExtra("lastOfficalTestScore")
                            )
                            .putExtra(
                                "lastOfficalTestTime",
                                intent.getStringExtra("lastOfficalTestTime")
                            )
                            .putExtra("isStart", intent.getIntExtra("isStart", 0))
                            .putExtra("model", intent.getIntExtra("model", 0))
                            .putExtra("quesId", intent.getIntExtra("quesId", 0))
                            .putExtra("isFinished", intent.getIntExtra("isFinished", 0))
                            .putExtra("reportStatus", intent.getIntExtra("reportStatus", 0))
                        )
                        finish()
                    }
                }
            }
        }
    }

    // Shows the loading dialog and posts a multipart form. The form holds evaluationId (0 if the
    // extra is missing), hasTakenOfficalTest set to the flag (1 or 2), and isFinished fixed at
    // "0". The callback runs only on success, so a failed request leaves the user on this screen.
    fun gotoNext(callback: () -> Unit) {
        LoadingDialogHelper.show(this)
        this.sendRequestFullWithDefaults(
            serviceClass = WritingService::class.java,
            request = { service ->
                service.commitEvaluationAnswer(
                    okhttp3.MultipartBody.Builder()
                        .setType(okhttp3.MultipartBody.FORM)
                        .addFormDataPart("evaluationId", intent.getIntExtra("evaluationId", 0).toString())
                        .addFormDataPart("hasTakenOfficalTest", examFlag.toString())
                        .addFormDataPart("isFinished", "0")
                        .build()
                )
            },
            onSuccess = { _ ->
                runIfActivityAlive {
                    // The dialog is dismissed before navigating, so it does not outlive this
                    // screen.
                    LoadingDialogHelper.dismiss()
                    callback.invoke()
                }
            },
            onError = { _ ->
                runIfActivityAlive {
                    // On error the dialog is dismissed but the callback is skipped, so next stays
                    // enabled and can be tapped again to retry.
                    LoadingDialogHelper.dismiss()
                }
            }
        )
    }

}
