/*
 * Binds a RecyclerView list that mixes section headers, exam history rows and plan history rows,
 * picking the layout from each ListBean's item type. The constructor's init block maps type 3 to
 * the header layout, type 2 to the exam row and type 1 to the plan row, and convert branches on
 * the same numbers. For types 1 and 2, the loosely typed info field is turned into a concrete bean
 * by writing it to JSON with Gson and reading it back as that class. Rows of types 1 and 2
 * register root_layout as a child click target, so taps reach the host's item child click
 * listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.mvp.model.entity.InfoX
import com.brarelio.ai.xjenglish.mvp.model.entity.ListBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsKeyKingQuestionListDialog

class IeltsPlanHistoryAdapter(private val items: ArrayList<ListBean>) :
    BaseMultiItemQuickAdapter<ListBean, BaseViewHolder>(items) {
    init {
        // These numbers must match the values ListBean.getItemType returns, because convert's when
        // branches use the same literals.
        addItemType(2, R.layout.item_ielts_exam_history)
        addItemType(1, R.layout.item_ielts_plan_history)
        addItemType(3, R.layout.section_rcy_header_home)
    }

    override fun convert(helper: BaseViewHolder, item: ListBean) {
        when (item.getItemType()) {
            3 -> {
                helper.setText(R.id.tv_section_header, item.header)
            }
            2 -> {
                // The round trip through JSON copies whichever fields of info match InfoX by name.
                // Fields it lacks come back null.
                val infoBean = Gson()
                    .fromJson(
                        Gson()
                            .toJson(item.info),
                        InfoX::class.java
                    )
                Log.i("tag", "itemType===============" + infoBean.title)

                helper.setText(R.id.tv_plan_name, infoBean.title)
                    .setText(R.id.tv_score, infoBean.score)
                    .addOnClickListener(R.id.root_layout)
            }
            1 -> {
                val infoBean =
                    Gson()
                        .fromJson(
                            Gson()
                                .toJson(item.info),
                            ListBean.InfoBean::class.java
                        )
                // With Gson, a null info is written as "null" and parsed back as null, so a plan
                // row without info is left unbound.
                if (infoBean != null) {
                    // In this BaseViewHolder, setGone(id, false) sets the view to GONE, so the
                    // help link icon is always hidden on plan rows.
                    helper.setText(R.id.tv_plan_name, infoBean.theme)
                        .setText(R.id.tv_score, infoBean.scoreAvg)
                        .setGone(R.id.iv_help_link, false)
                        .setText(R.id.tv_finish, "${infoBean.finishedCount}/${infoBean.totalCount}")
                        .addOnClickListener(R.id.root_layout)

                    val tvScore = helper.getView<TextView>(R.id.tv_score)
                    val tv2 = helper.getView<TextView>(R.id.tag_tv)
                    val tv1 = helper.getView<TextView>(R.id.tag_new_tv)
                    val tv3 = helper.getView<TextView>(R.id.tv_tag_part)
                    IeltsKeyKingQuestionListDialog.bindCollectStar(
                        helper.itemView.findViewById<ImageView>(R.id.collect_iv),
                        false,
                        infoBean.themeId ?: "",
                        {})
                    TypefaceHelper.applyFont(tvScore, Font.poppins_regular)
                    // The score is shown only when finishedCount parses to a positive integer. For
                    // example, "3" shows scoreAvg (or 0 if it is null), while "0", null or a
                    // non-numeric value hides it. This replaces the text set a few lines above.
                    if ((infoBean.finishedCount?.toIntOrNull() ?: 0) > 0) {
                        tvScore?.text = (infoBean.scoreAvg ?: 0).toString()
                        tvScore?.let { CommonUtils.show(it) }
                    } else {
                        tvScore?.let { CommonUtils.hide(it) }
                    }
                    // Labels are positional: index 0 feeds the new tag, 1 feeds tag_tv and 2 feeds
                    // the part tag. getOrNull hides any tag past the end of a shorter list. Each
                    // branch also sets visibility, so a recycled holder never keeps a stale tag.
                    if (!CommonUtils.isEmpty(infoBean.labels?.getOrNull(0))) {
                        tv1?.let { CommonUtils.show(it) }
                        tv1?.text = infoBean.labels?.getOrNull(0)
                    } else {
                        tv1?.let { CommonUtils.hide(it) }
                    }

                    if (!CommonUtils.isEmpty(infoBean.labels?.getOrNull(1))) {
                        tv2?.let { CommonUtils.show(it) }
                        tv2?.text = infoBean.labels?.getOrNull(1)
                    } else {
                        helper.itemView.findViewById<TextView>(R.id.tag_tv).let {
                            CommonUtils.hide(
                                it
                            )
                        }
                    }

                    if (!CommonUtils.isEmpty(infoBean.labels?.getOrNull(2))) {
                        tv3?.let { CommonUtils.show(it) }
                        //检测试卷类型
                        if ("part1" == infoBean.labels?.getOrNull(2)) {
                            tv3?.text = "part1"
                        } else if ("part 1" == infoBean.labels?.getOrNull(2)) {
                            tv3?.text = "part1"
                        } else {
                            tv3?.text = "part2&3"
                        }
                    } else {
                        tv3?.let { CommonUtils.hide(it) }
                    }
                }
            }
        }
    }

}
