/*
 * Lists the questions in a topic with a 1-based number. Each row shows either a score or a
 * not-done label, plus the thinking text when the question has one.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTopicOverviewBean

class IeltsTopicResultAdapter(layoutResId: Int, data: List<IeltsTopicOverviewBean.QuestionsInTopicBean>) : BaseQuickAdapter<IeltsTopicOverviewBean.QuestionsInTopicBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: IeltsTopicOverviewBean.QuestionsInTopicBean) {
        // The number comes from adapterPosition + 1, so position 0 renders as "1." followed by the
        // text.
        helper.setText(R.id.tv_result, (helper.adapterPosition + 1).toString() + "." + item.text)
        // setVisible switches between VISIBLE and INVISIBLE, so both labels keep their space.
        // quesHasDone 0 shows the not-done label, and any other value shows the score.
        if (item.quesHasDone == 0) {
            helper.setVisible(R.id.tv_no_number, true).setVisible(R.id.tv_result_number, false)
        } else {
            helper.setVisible(R.id.tv_no_number, false).setVisible(R.id.tv_result_number, true).setText(R.id.tv_result_number, item.score.toString())
        }
        // setGone with true makes the view VISIBLE and with false makes it GONE, so the thinking
        // row collapses unless quesHasThinking is 1.
        if (item.quesHasThinking == 1) {
            helper.setText(R.id.tv_thinking, item.thinking).setGone(R.id.tv_thinking, true)
        } else {
            helper.setGone(R.id.tv_thinking, false)
        }
    }
}
