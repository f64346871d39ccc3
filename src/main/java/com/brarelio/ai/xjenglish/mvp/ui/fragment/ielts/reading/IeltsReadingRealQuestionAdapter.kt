/*
 * Binds each real-exam question to a list row. It fills the source, title, first paragraph and
 * last score rate, and registers three child click targets. The status code then chooses between
 * the start button and the finished-result panel: 0 and 1 show the button with different labels,
 * and 2 shows the result panel instead.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.reading

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionsBean

import java.util.ArrayList

class IeltsReadingRealQuestionAdapter(layoutResId: Int, data: ArrayList<QuestionsBean>) :
    BaseQuickAdapter<QuestionsBean, BaseViewHolder>(layoutResId, data) {
    protected override fun convert(helper: BaseViewHolder, item: QuestionsBean) {
        val tvSource = helper.getView<TextView>(R.id.tv_source)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val clAnswer = helper.getView<ConstraintLayout>(R.id.cl_finished_result)
        helper.setText(R.id.tv_source, item.source)
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_first_para, item.firstParagrath)
            .setText(R.id.tv_score_rate, item.lastFinishedRightrate)
            .addOnClickListener(R.id.tv_start_study)
            .addOnClickListener(R.id.tv_next_question)
            .addOnClickListener(R.id.cl_last_result)
        val tvStart = helper.getView<TextView>(R.id.tv_start_study)
        // Any status other than 0, 1 and 2 leaves the label and both visibilities as a recycled
        // row last had them.
        when (item.status) {
            0 -> {
                tvStart.text = "开始学习"
                clAnswer.visibility = View.GONE
                tvStart.visibility = View.VISIBLE
            }
            1 -> {
                tvStart.text = "继续学习"
                clAnswer.visibility = View.GONE
                tvStart.visibility = View.VISIBLE
            }
            // No label is set here because the button is hidden.
            2 -> {
                clAnswer.visibility = View.VISIBLE
                tvStart.visibility = View.GONE
            }
        }
    }



}
