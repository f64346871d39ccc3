/*
 * Shows the result of one round of sentence-based synonym-substitution questions: the report's
 * source as title, plus the total, right and wrong counts. The button that closes the screen is
 * reported to the caller through the result code. The next button also opens the long-sentence
 * home screen, choosing one of two parameter sets from the incoming "type" and "sourceType"
 * extras.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.wordpair

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import android.support.v7.app.AppCompatActivity

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultReportInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.longsentence.ReadingPlanLongSentenceHomeActivity

class ReadingPlanWordsPairReplaceResultActivity : AppCompatActivity() {

    /**
     * Result codes: RESULT_CANCELED for back, 2 for the study button, RESULT_OK for the next button.
     */
    override fun onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives it.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_plan_word_pair_result)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // The safe cast yields null for a missing or different extra, in which case the title is
        // empty and every count falls back to 0.
        val resultBean: ReadingCommitTrainingResultReportInfoBean?=intent.getSerializableExtra("reportInfo") as? ReadingCommitTrainingResultReportInfoBean
        findViewById<TextView>(R.id.title_tv).text =resultBean?.source
        findViewById<TextView>(R.id.word_total_count_tv).text ="${resultBean?.quesItemCount?:0}组看句子选同义替换"
        findViewById<TextView>(R.id.right_count_tv).text="${resultBean?.quesItemRight?:0}个"
        // Wrong is total minus right, each defaulting to 0; for example, 10 groups with 7 right
        // shows 3.
        findViewById<TextView>(R.id.wrong_count_tv).text="${(resultBean?.quesItemCount?:0) - (resultBean?.quesItemRight?:0)}个"

        findViewById<TextView>(R.id.study_tv).setOnClickListener {
            setResult(2)
            finish()
        }
        findViewById<TextView>(R.id.next_tv).text ="前往长难句专项学习"
        // finish only schedules closing, so the startActivity below still runs and reads this
        // activity's extras.
        findViewById<TextView>(R.id.next_tv).setOnClickListener {
            setResult(RESULT_OK)
            finish()


            // When type is 1 and sourceType is not 3, the screen opens with quesSetType 7,
            // longSentenceType 1 and trainingType "6". Every other combination, including missing
            // extras that default to 0, uses 6, 0 and "4"; type, sourceType and textId are passed
            // through unchanged.
            if (intent.getIntExtra("type",0)==1&&intent.getIntExtra("sourceType",0)!=3){
                startActivity(Intent(this, ReadingPlanLongSentenceHomeActivity::class.java)
                    .putExtra("type",intent.getIntExtra("type",0))
                    .putExtra("sourceType",intent.getIntExtra("sourceType",0))
                    .putExtra("textId",intent.getStringExtra("textId"))
                    .putExtra("quesSetType",7)
                    .putExtra("isStart",1)
                    .putExtra("longSentenceType",1)
                    .putExtra("trainingType","6")
                )
            }else{
                startActivity(Intent(this, ReadingPlanLongSentenceHomeActivity::class.java)
                    .putExtra("type",intent.getIntExtra("type",0))
                    .putExtra("sourceType",intent.getIntExtra("sourceType",0))
                    .putExtra("textId",intent.getStringExtra("textId"))
                    .putExtra("quesSetType",6)
                    .putExtra("isStart",1)
                    .putExtra("longSentenceType",0)
                    .putExtra("trainingType","4")
                )
            }



        }


    }

}
