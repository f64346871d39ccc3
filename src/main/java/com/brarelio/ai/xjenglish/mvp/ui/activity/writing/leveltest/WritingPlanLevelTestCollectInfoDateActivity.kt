/*
 * Records the last official test time in a writing level test flow. Tapping next reads year, month
 * and day from the date picker, shows a loading dialog and posts them as a multipart form through
 * WritingService.commitEvaluationAnswer. On success it opens
 * WritingPlanLevelTestSelectTypeActivity with that date plus the extras this screen received, then
 * finishes. On failure it only hides the dialog, so the user stays here and can tap next again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import kotlinx.android.synthetic.main.activity_writing_plan_level_teest_collectinfo_date.*
import okhttp3.MultipartBody

class WritingPlanLevelTestCollectInfoDateActivity : AppCompatActivity(){


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_plan_level_teest_collectinfo_date)

        // Sets RESULT_CANCELED before going back, so a caller that started this screen for a
        // result is told that nothing was committed.
        back.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            this.onBackPressed()
        }

        next_tv.setOnClickListener(View.OnClickListener {
            // The date string is built with no zero padding, so a month of 3 and a day of 7 appear
            // as "3" and "7", not "03" and "07".
            val year = date_picker.getYear()
            val month = date_picker.getMonth()
            val day = date_picker.getDay()
            LoadingDialogHelper.showLoading(this)
            sendRequestFullWithDefaults(this,
                    WritingService::class.java,
                    {
                        // isFinished is always sent as "0" here. A missing evaluationId extra
                        // falls back to 0 and is sent as "0".
                        api ->
                        api.commitEvaluationAnswer(MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("evaluationId", intent.getIntExtra("evaluationId", 0).toString())
                                .addFormDataPart("lastOfficalTestTime","$year-$month-$day")
                                .addFormDataPart("isFinished","0").build())
                    },
                    {
                        runIfActivityAlive(this){
                            LoadingDialogHelper.dismissLoading()
                            // Int extras that are missing on this screen's intent reach the next
                            // screen as 0.
                            startActivity(Intent(this, WritingPlanLevelTestSelectTypeActivity::class.java)
                                    .putExtra("lastOfficalTestTime","$year-$month-$day")
                                    .putExtra("evaluationId",intent.getIntExtra("evaluationId", 0))
                                    .putExtra("lastOfficalTestScore",intent.getStringExtra("lastOfficalTestScore"))
                                    .putExtra("isStart",intent.getIntExtra("isStart", 0))
                                    .putExtra("model",intent.getIntExtra("model", 0))
                                    .putExtra("quesId",intent.getIntExtra("quesId", 0))
                                    .putExtra("isFinished",intent.getIntExtra("isFinished", 0))
                                    .putExtra("reportStatus",intent.getIntExtra("reportStatus", 0))
                            )
                            // Finishing removes this screen, so going back from the next step
                            // skips the date picker.
                            finish()
                        }
                    },
                    {
                        // On failure no screen changes; only the loading dialog is dismissed.
                        runIfActivityAlive(this){
                            LoadingDialogHelper.dismissLoading()
                        }
                    })
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

}
