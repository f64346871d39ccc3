/*
 * Binds each review card row: its title, the ability change shown as a plain magnitude with the
 * sign carried by icon and colour, the last study time, study minutes with the number highlighted,
 * knowledge and scene text, and an optional rate. Per-ability changes are handed to the hosting
 * ListenPlanCardDetailActivity. The row's enter button opens ListenPlanLearnHomeActivity for that
 * card.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.LectureCardListBean

/**
 * showRate is fixed for the adapter's lifetime, so either every row shows the rate detail or none
 * does.
 */
class ListenPlanCardDetailReviewAdapter(
    private var showRate: Int,
    layoutResId: Int, data: ArrayList<LectureCardListBean.CardListBean>
) :
    BaseQuickAdapter<LectureCardListBean.CardListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(
        helper: BaseViewHolder,
        item: LectureCardListBean.CardListBean
    ) {
        helper.setText(R.id.tv_title, item.title)

        var tv_change = helper.getView<TextView>(R.id.tv_change)
        var iv_arrow = helper.getView<ImageView>(R.id.iv_arrow)
        var tvLastStudy = helper.getView<TextView>(R.id.tv_last_study)

        var change = item.abilityChange
        // A negative change is flipped to its magnitude, and the icon and colour carry the sign
        // instead. For example, -3 shows "3" with ai_icon2 in #FFABAB, while 0 counts as
        // non-negative and gets the blue style.
        if (item.abilityChange >= 0) {
            tv_change.setTextColor(Color.parseColor("#3C82FE"))
            iv_arrow.setImageResource(R.mipmap.ai_icon1)
        } else {
            change *= -1
            iv_arrow.setImageResource(R.mipmap.ai_icon2)
            tv_change.setTextColor(Color.parseColor("#FFABAB"))
        }
        tv_change.text = change.toString()

        tvLastStudy.text = "最后一次学习时间: ${item.lastLearnDate}"

        var tv_day = helper.getView<TextView>(R.id.tv_day)
        val str = "学习时长：${item.learnedMinutes}分钟"
        val ssb = SpannableStringBuilder(str)
        val foregroundColorSpan_1 = ForegroundColorSpan(Color.parseColor("#3C82FE"))
        // highlight the part after the colon
        val lineId: Int = str.indexOf("：")
        // The colon is part of the literal, so indexOf cannot return -1. With 30 minutes, the text
        // "学习时长：30分钟" has the colon at index 4, so the span covers indices 5 to 9, which is
        // "30分钟".
        ssb.setSpan(foregroundColorSpan_1, lineId + 1, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_day.text = ssb


        // The cast requires the adapter to be built with a ListenPlanCardDetailActivity context;
        // any other host throws ClassCastException here.
        var llScoreChange = helper.getView<LinearLayout>(R.id.ll_score_change)
        (mContext as ListenPlanCardDetailActivity).addScoreChanges(
            llScoreChange,
            item.alilityListChanges
        )




        var tv_knowledge = helper.getView<TextView>(R.id.tv_knowledge)
        // Entries are appended with no separator, and empty lists leave only the two labels.
        var contentText = ""
        contentText += "知识点："
        item.knowledge.forEach {
            contentText += it
        }
        contentText += "\n场景："
         item.scenes.forEach {
             contentText += it
         }
        tv_knowledge.text=contentText
        if(showRate!=0) {
            helper.getView<View>(R.id.detail_layout).visibility = View.VISIBLE
            helper.setText(R.id.crazyRate, item.crazyRate.toString())
        }

        helper.getView<TextView>(R.id.tv_enter).setOnClickListener {
            mContext.startActivity(
                Intent(
                    mContext,
                    ListenPlanLearnHomeActivity::class.java
                ).putExtra(
                    "cardId",
                    item.cardId
                )
            )
        }

    }

}
