/*
 * Binds blacklist sections to two layouts. Header rows show bold date text. Item rows show the
 * theme, average score, finished/total count, up to three label tags and a star icon. convertHead
 * and convert only delegate to the private helpers. Item rows alone register btn_delete for child
 * clicks, which are reported to the listener set by the activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsBlackListSection

/**
 * headResult is the header layout id; data is also kept in sections.
 */
class IeltsBlackListAdapter(layoutResId: Int, headResult: Int, data: ArrayList<IeltsBlackListSection>) : BaseSectionQuickAdapter<IeltsBlackListSection, BaseViewHolder>(layoutResId, headResult, data) {
    private var sections: ArrayList<IeltsBlackListSection> = data

    override fun convertHead(holder: BaseViewHolder, entity: IeltsBlackListSection) {
        convertSection(holder, entity)
    }

    override fun convert(holder: BaseViewHolder, item: IeltsBlackListSection) {
        convertItem(holder, item)
    }

    private fun convertSection(helper: BaseViewHolder, item: IeltsBlackListSection) {
        helper.setText(R.id.tv_section_header, item.header)
        helper.getView<TextView>(R.id.tv_section_header).typeface = Typeface.DEFAULT_BOLD
    }

    private fun convertItem(helper: BaseViewHolder, item: IeltsBlackListSection) {
        val nextDataSource = item.t
        helper.setText(R.id.tv_plan_name, nextDataSource.theme)
                .setText(R.id.tv_exam_score, nextDataSource.scoreAvg)
                .setText(R.id.tv_word_and_exam_num, "${nextDataSource.finishedCount}" + "/" + "${nextDataSource.totalCount}")
                .addOnClickListener(R.id.btn_delete)
        val score_tv = helper.getView<TextView>(R.id.tv_exam_score)
        val tag_tv_second = helper.getView<TextView>(R.id.tag_tv)
        val tag_tv_first = helper.getView<TextView>(R.id.tag_new_tv)
        val tag_tv_third = helper.getView<TextView>(R.id.tv_tag_part)

        TypefaceHelper.applyFont(score_tv, Font.poppins_regular)
        // finishedCount is parsed as an Int, and null or non-numeric text counts as 0. For
        // example, "3" shows scoreAvg, while "0" or "abc" hides the score view.
        val score = nextDataSource.finishedCount?.toIntOrNull() ?: 0
        if (score > 0) {
            // A null scoreAvg is shown as "0".
            score_tv?.text = "${nextDataSource.scoreAvg ?: 0}"
            score_tv?.let { CommonUtils.show(it) }
        } else {
            score_tv?.let { CommonUtils.hide(it) }
        }
        if (score <= 0) score_tv.visibility = View.GONE
        val labels = nextDataSource.labels
        // Labels are read by position: index 0 fills tag_new_tv, index 1 fills tag_tv and index 2
        // fills tv_tag_part. A missing index gives null, which hides that tag.
        if (!CommonUtils.isEmpty(labels?.getOrNull(0))) {
            CommonUtils.show(tag_tv_first)
            tag_tv_first.text=labels?.getOrNull(0)
        } else {
            CommonUtils.hide(tag_tv_first)
        }
        if (!CommonUtils.isEmpty(labels?.getOrNull(1))) {
            CommonUtils.show(tag_tv_second)
            tag_tv_second.text=labels?.getOrNull(1)
        } else {
            CommonUtils.hide(helper.itemView.findViewById<TextView>(R.id.tag_tv))
        }
        // The third label selects which speaking part is shown
        if (!CommonUtils.isEmpty(labels?.getOrNull(2))) {
            CommonUtils.show(tag_tv_third)
            // Both "part1" and "part 1" show "part1"; any other non-empty value, such as "part2",
            // shows "part2&3".
            tag_tv_third.text = when (labels?.getOrNull(2)) {
                "part1" -> "part1"
                "part 1" -> "part1"
                else -> "part2&3"
            }
        } else {
            CommonUtils.hide(tag_tv_third)
        }
        // A null or false collected flag picks the unstarred icon.
        val drawable = if (nextDataSource.collected == true) {
            R.mipmap.ico_ielts_word_test_star
        } else {
            R.mipmap.ico_ielts_word_test_unstar
        }
        helper.itemView.findViewById<ImageView>(R.id.collect_iv).setImageResource(drawable)
    }
}
