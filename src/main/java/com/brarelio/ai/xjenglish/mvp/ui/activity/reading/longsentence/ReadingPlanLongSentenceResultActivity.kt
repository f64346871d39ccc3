/*
 * Shows the report for a finished long-sentence session, passed in as the reportInfo extra. It
 * fills a first row of counts from longDiffDetail entry 0 and a second row from entry 1. Each exit
 * sets its own result code: back gives RESULT_CANCELED, study_tv gives 2 and next_tv gives
 * RESULT_OK.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.longsentence

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultReportInfoBean
import kotlinx.android.synthetic.main.activity_reading_plan_long_sentence_result.*

class ReadingPlanLongSentenceResultActivity: AppCompatActivity() {

    override fun onBackPressed() {
        // Sets the result before super.onBackPressed finishes the activity, so the caller gets
        // RESULT_CANCELED instead of the default.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_plan_long_sentence_result)

        back.setOnClickListener {
            onBackPressed()
        }

        // A missing extra, or one of another type, gives null, and the string templates below then
        // show the text "null".
        val reportInfo = intent.getSerializableExtra("reportInfo") as? ReadingCommitTrainingResultReportInfoBean
        title_tv.text = reportInfo?.source

        word_total_count_tv.text = "${reportInfo?.quesItemCount}组长难句"

        // getOrNull lets a list with fewer than two entries fill the missing row with "null"
        // instead of throwing an index error.
        total_count_tv.text = "${reportInfo?.longDiffDetail?.getOrNull(0)?.total}"
        right_count_tv.text = "${reportInfo?.longDiffDetail?.getOrNull(0)?.right}"
        wrong_count_tv.text = "${reportInfo?.longDiffDetail?.getOrNull(0)?.error}"

        total_count_tv1.text = "${reportInfo?.longDiffDetail?.getOrNull(1)?.total}"
        right_count_tv1.text = "${reportInfo?.longDiffDetail?.getOrNull(1)?.right}"
        wrong_count_tv1.text = "${reportInfo?.longDiffDetail?.getOrNull(1)?.error}"

        study_tv.setOnClickListener {
            // Code 2 is a custom result value, kept separate from RESULT_OK and RESULT_CANCELED.
            setResult(2)
            finish()
        }

        next_tv.text = "完成"
        next_tv.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
