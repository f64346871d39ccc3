/*
 * Binds each answer-record row of the writing history list. A graded record shows its four
 * sub-scores and its overall score as progress bars and text, while an ungraded one shows a
 * waiting panel instead. The row root is registered as a clickable child so the activity's
 * item-child click listener receives taps.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.support.v4.widget.ContentLoadingProgressBar
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingAnswerRecordBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.CircularProgressView

class WritingHistoryAdapter(layoutResId: Int, private val records: ArrayList<WritingAnswerRecordBean.ListBean>) : BaseQuickAdapter<WritingAnswerRecordBean.ListBean, BaseViewHolder>(layoutResId, records) {
    override fun convert(helper: BaseViewHolder, item: WritingAnswerRecordBean.ListBean) {
        convertRecord(helper, item)
    }

    /**
     * 历史答题记录
     * */
    private fun convertRecord(helper: BaseViewHolder, item: WritingAnswerRecordBean.ListBean) {
        val rlWait = helper.getView<RelativeLayout>(R.id.rl_wait)
        val tvDetail = helper.getView<TextView>(R.id.tv_detail)
        // Score fields are read only when score is non-null. The else branch hides the detail link
        // for records still awaiting grading.
        if (item.score != null) {
            rlWait.visibility = View.GONE
            tvDetail.visibility = View.VISIBLE
            // Each bar shows the score as a percentage of 9. For example, a score of 6 gives 6 / 9
            // * 100 = 66.67, which is truncated to 66.
            helper.getView<ContentLoadingProgressBar>(R.id.progress_bar_ga).progress = (item.score.ga.toFloat() / 9 * 100).toInt()
            helper.getView<ContentLoadingProgressBar>(R.id.progress_bar_cc).progress = (item.score.cc.toFloat() / 9 * 100).toInt()
            helper.getView<ContentLoadingProgressBar>(R.id.progress_bar_lr).progress = (item.score.lr.toFloat() / 9 * 100).toInt()
            helper.getView<ContentLoadingProgressBar>(R.id.progress_bar_tr).progress = (item.score.tr.toFloat() / 9 * 100).toInt()
            helper.getView<CircularProgressView>(R.id.progress).progress = (item.score.overall.toFloat() / 9 * 100).toInt()
            helper.setText(R.id.tv_ga, item.score.ga.toString()).setText(R.id.tv_cc, item.score.cc.toString()).setText(R.id.tv_lr, item.score.lr.toString()).setText(R.id.tv_tr, item.score.tr.toString()).setText(R.id.tv_score, item.score.overall.toString())
        } else {
            rlWait.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
        }
        // The title shows the attempt number from times and the time appears in parentheses.
        // Registering ll_root here is what lets the activity's child-click listener fire for the
        // row.
        helper.setText(R.id.tv_title, "第" + item.times + "次").setText(R.id.tv_time, "(" + item.time + ")").addOnClickListener(R.id.ll_root)
    }


}
