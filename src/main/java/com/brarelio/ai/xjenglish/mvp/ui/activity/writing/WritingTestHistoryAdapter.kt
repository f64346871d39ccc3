/*
 * Binds one evaluation record to each row of the report history list. A row with detail info shows
 * four sub-scores and an overall score, each as a progress bar and as one-decimal text, along with
 * the report button. A row without detail info shows only the evaluate view. Every row shows its
 * attempt number and date and registers the report button as a child click, which the owning
 * activity handles to open the report.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.EvaluationsBeanX
import com.brarelio.ai.xjenglish.mvp.ui.widget.CircularProgressView

class WritingTestHistoryAdapter(i: Int, data: ArrayList<EvaluationsBeanX>) :
        BaseQuickAdapter<EvaluationsBeanX, BaseViewHolder>(i, data) {

    override fun convert(helper: BaseViewHolder, item: EvaluationsBeanX) {
        val tv_evaluate = helper.getView<RelativeLayout>(R.id.tv_evaluate)
        val tv_check_report = helper.getView<TextView>(R.id.tv_check_report)
        val circular_bottom = helper.getView<CircularProgressView>(R.id.circular_bottom)
        helper.setText(R.id.tv_check_report, "查看报告")


        // detailInfo decides which of the two action views is visible. Both branches set both
        // views because rows are recycled and would otherwise keep the previous record's
        // visibility.
        if (item.detailInfo != null) {
            tv_evaluate.visibility = View.GONE
            tv_check_report.visibility = View.VISIBLE

            val progress_proficiency = helper.getView<ContentLoadingProgressBar>(R.id.progress_proficiency)
            val grammaticalRangeAccuracy = item.detailInfo.grammaticalRangeAccuracy
            // Each score string is divided by 9 and scaled to a 0–100 progress. For example, "6.5"
            // gives 6.5 / 9 * 100 = 72.2, which is truncated to 72; a null or empty score gives 0.
            progress_proficiency.progress = (if (grammaticalRangeAccuracy.isNullOrEmpty()) 0 else (grammaticalRangeAccuracy.toFloat() / 9 * 100f).toInt())

            val progress_combine = helper.getView<ContentLoadingProgressBar>(R.id.progress_combine)
            val coherenceCohesion = item.detailInfo.coherenceCohesion
            progress_combine.progress = (if (coherenceCohesion.isNullOrEmpty()) 0 else (coherenceCohesion.toFloat() / 9 * 100f).toInt())

            val progress_vocab = helper.getView<ContentLoadingProgressBar>(R.id.progress_vocab)
            val lexicalResource = item.detailInfo.lexicalResource
            progress_vocab.progress = (if (lexicalResource.isNullOrEmpty()) 0 else (lexicalResource.toFloat() / 9 * 100f).toInt())

            val progress_topic = helper.getView<ContentLoadingProgressBar>(R.id.progress_topic)
            val taskResponse = item.detailInfo.taskResponse
            progress_topic.progress = (if (taskResponse.isNullOrEmpty()) 0 else (taskResponse.toFloat() / 9 * 100f).toInt())

            circular_bottom.progress = (if (item.detailInfo.generalScore.isNullOrEmpty()) 0 else (item.detailInfo.generalScore.toFloat() / 9 * 100f).toInt())

            // The same scores appear as text with one decimal, so "7" becomes "7.0"; a null or
            // empty score shows "0.0".
            helper.setText(R.id.tv_proficiency_way, if (item.detailInfo.grammaticalRangeAccuracy.isNullOrEmpty()) "0.0"
            else String.format("%.1f", item.detailInfo.grammaticalRangeAccuracy.toFloat()))
                    .setText(R.id.tv_vocab, if (item.detailInfo.lexicalResource.isNullOrEmpty()) "0.0"
                    else String.format("%.1f", item.detailInfo.lexicalResource.toFloat()))
                    .setText(R.id.tv_topic, if (item.detailInfo.taskResponse.isNullOrEmpty()) "0.0"
                    else String.format("%.1f", item.detailInfo.taskResponse.toFloat()))
                    .setText(R.id.tv_combine, if (item.detailInfo.coherenceCohesion.isNullOrEmpty()) "0.0"
                    else String.format("%.1f", item.detailInfo.coherenceCohesion.toFloat()))
                    .setText(R.id.tv_total_score, if (item.detailInfo.generalScore.isNullOrEmpty()) "0.0"
                    else String.format("%.1f", item.detailInfo.generalScore.toFloat()))

            circular_bottom.setColors(R.color.color_7D8ECF, R.color.color_7C8CCF)
        } else {
            tv_evaluate.visibility = View.VISIBLE
            tv_check_report.visibility = View.GONE
        }

        // For index 3 the label reads 第3次. The date falls back to an empty string, so a row
        // without detail info shows "()". addOnClickListener routes taps on ll_check_report to the
        // activity's item-child listener for both kinds of row.
        helper.setText(R.id.tv_index, "第" + item.index + "次")
                .setText(R.id.tv_date, "(" + (item.detailInfo?.evaluateDate ?: "") + ")")
                .addOnClickListener(R.id.ll_check_report)
    }

}
