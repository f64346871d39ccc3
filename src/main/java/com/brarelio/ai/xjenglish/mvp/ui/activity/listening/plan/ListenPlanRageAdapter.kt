/*
 * Lays out listening cards in a zigzag. Row parity decides whether the card sits left or right and
 * which side image shows, and the first row shows neither image. Each row also gets a title, a
 * rate, a three-way status, and one right-aligned line per question group, built at bind time.
 * Clicks on the root view are reported through the adapter's item-child click listener rather than
 * handled here.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningCardListBean
import com.tencent.liteav.demo.play.R as PlayerR

class ListenPlanRageAdapter(layoutResId: Int, dataList: ArrayList<ListeningCardListBean.CardListBean>) :
    BaseQuickAdapter<ListeningCardListBean.CardListBean, BaseViewHolder>(layoutResId,dataList) {

    override fun convert(helper: BaseViewHolder, item: ListeningCardListBean.CardListBean) {
        val cardStudyFrameLayout = helper.getView<CardView>(R.id.cardStudyFrameLayout)
        val ivLeft = helper.getView<ImageView>(R.id.ivLeft)
        val ivRight = helper.getView<ImageView>(R.id.ivRight)
        val ivStatus = helper.getView<ImageView>(R.id.iv_status)
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val llQuesGroup = helper.getView<LinearLayout>(R.id.ll_ques_groups)
        val detailLayout = helper.getView<ConstraintLayout>(R.id.detail_layout)


        // cards alternate between left and right alignment
        if (helper.adapterPosition % 2 == 0) {
            ivLeft.visibility = View.VISIBLE
            ivRight.visibility = View.GONE
            // The cast expects cardStudyFrameLayout's parent to be a LinearLayout, and the params
            // object is changed in place.
            val linearLayoutParams = cardStudyFrameLayout.layoutParams as LinearLayout.LayoutParams
            linearLayoutParams.gravity = Gravity.LEFT
        } else {
            ivLeft.visibility = View.GONE
            ivRight.visibility = View.VISIBLE
            val linearLayoutParams = cardStudyFrameLayout.layoutParams as LinearLayout.LayoutParams
            linearLayoutParams.gravity = Gravity.RIGHT
        }

        if (helper.adapterPosition == 0) {
            ivLeft.visibility = View.GONE
            ivRight.visibility = View.GONE
        }


        helper.setText(R.id.tv_title, item.title.toString())
            .setText(R.id.crazyRate, item.crazyRate.toString())
            .addOnClickListener(PlayerR.id.root_layout)

        // Locked takes priority: a locked set shows "未解锁" whatever isHasFinishedOnce says.
        // Unlocked sets show "已完成" or "去学习".
        var status = ""
        if (!item.isHasUnlock) {
            ivStatus.setImageResource(R.mipmap.ai_icon15)
            status = "未解锁"
        } else {
            if (item.isHasFinishedOnce) {
                ivStatus.setImageResource(R.mipmap.ai_icon25)
                status = "已完成"
            } else {
                ivStatus.setImageResource(R.mipmap.ai_icon3)
                status = "去学习"
            }
        }
        // A rate of 0 or below hides the detail area.
        if (item.crazyRate > 0) {
            detailLayout.visibility = View.VISIBLE
        } else {
            detailLayout.visibility = View.GONE
        }
        tvStatus.text = status
        // Rows are reused, so the group lines added by an earlier bind must be cleared, or they
        // would pile up.
        llQuesGroup.removeAllViews()
        for (str in item.quesGroupInfo) {
            var tv = TextView(mContext)
            tv.textSize = 10F
            tv.setTextColor(Color.parseColor("#4F4F4F"))
            tv.gravity = Gravity.RIGHT
            tv.text = str
            var params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Each line gets a 4dp top margin, converted to pixels for the device density.
            params.setMargins(0, DensityUtils.dp2px(mContext, 4f), 0, 0)
            llQuesGroup.addView(tv, params)
        }


    }
}
