/*
 * Binds one question-set card per row, choosing its icon, background colour and description
 * visibility from setType 0 to 6. A shared locked icon replaces the type's own icon when the set
 * is not unlocked. Tapping a card opens ListenPlanLearnDetailActivity only for unlocked sets. The
 * tap forwards the set type, whether the set was finished once, and the adapter-wide cardId.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenPlanPracMainPageInfoBean.QuesSetArrayBean

/**
 * cardId belongs to the whole list, so every row's click forwards the same value.
 */
class ListenPlanHomeAdapter(
    private var cardId:Int,
    layoutResId: Int, data: ArrayList<QuesSetArrayBean>
) :
    BaseQuickAdapter<QuesSetArrayBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(
        helper: BaseViewHolder,
        item: QuesSetArrayBean
    ) {
        var ivLesson = helper.getView<ImageView>(R.id.ivLesson)
        var ivDescription = helper.getView<TextView>(R.id.ivDescription)
        var tvDescription = helper.getView<TextView>(R.id.tv_description)
        var cardContain = helper.getView<View>(R.id.cardContain)
        ivDescription.text = item.title
        // Types 0 to 3 show the description, and types 4 to 6 hide it. Every branch uses ai_icon17
        // for locked sets, so only unlocked sets differ in icon. Values outside 0 to 6 match no
        // branch and leave the icon, background and description as they were.
        when (item.setType) {
            0 -> {
                tvDescription.text = item.desc
                tvDescription.visibility=View.VISIBLE
                if (item.isHasUnlock) {
                    ivLesson.setImageResource(R.mipmap.ai_icon21)
                } else {
                    ivLesson.setImageResource(R.mipmap.ai_icon17)
                }
                // Types 0, 3 and 5 share this #F2F7FF background.
                cardContain.setBackgroundColor(Color.parseColor("#F2F7FF"))
            }
            1 -> {
                tvDescription.text = item.desc
                tvDescription.visibility=View.VISIBLE
                if (item.isHasUnlock) {
                    ivLesson.setImageResource(R.mipmap.ai_icon32)
                } else {
                    ivLesson.setImageResource(R.mipmap.ai_icon17)
                }
                cardContain.setBackgroundColor(Color.parseColor("#EBFFFD"))
            }
            2 -> {
                tvDescription.text = item.desc
                tvDescription.visibility=View.VISIBLE
                if (item.isHasUnlock) {
                    ivLesson.setImageResource(R.mipmap.ai_icon30)
                } else {
                    ivLesson.setImageResource(R.mipmap.ai_icon17)
                }
                cardContain.setBackgroundColor(Color.parseColor("#FFFAEB"))
            }
            3 -> {
                tvDescription.text = item.desc
                tvDescription.visibility=View.VISIBLE
                if (item.isHasUnlock) {
                    ivLesson.setImageResource(R.mipmap.ai_icon31)
                } else {
                    ivLesson.setImageResource(R.mipmap.ai_icon17)
                }
                cardContain.setBackgroundColor(Color.parseColor("#F2F7FF"))
            }
            // For types 4 to 6 the description is hidden, and its text is not set.
            4 -> {
                tvDescription.visibility=View.GONE
                if (item.isHasUnlock) {
                    ivLesson.setImageResource(R.mipmap.ai_icon27)
                } else {
                    ivLesson.setImageResource(R.mipmap.ai_icon17)
                }
                cardContain.setBackgroundColor(Color.parseColor("#FFF0F0"))
            }
            5 -> {
                tvDescription.visibility=View.GONE
                if (item.isHasUnlock) {
                    ivLesson.setImageResource(R.mipmap.ai_icon29)
                } else {
                    ivLesson.setImageResource(R.mipmap.ai_icon17)
                }
                cardContain.setBackgroundColor(Color.parseColor("#F2F7FF"))
            }
            6 -> {
                tvDescription.visibility=View.GONE
                if (item.isHasUnlock) {
                    ivLesson.setImageResource(R.mipmap.ai_icon23)
                } else {
                    ivLesson.setImageResource(R.mipmap.ai_icon17)
                }
                cardContain.setBackgroundColor(Color.parseColor("#B3FEF9"))
            }
        }
        // Taps on locked cards do nothing. Unlocked taps send the extras under the keys "type",
        // "isHasFinishedOnce" and "cardId".
        helper.getView<View>(R.id.cardFrameLayout).setOnClickListener {
            if (item.isHasUnlock) {
                mContext.startActivity(
                    Intent(
                        mContext,
                        ListenPlanLearnDetailActivity::class.java
                    ).putExtra(
                        "type", item.setType
                    ).putExtra(
                        "isHasFinishedOnce", item.isHasFinishedOnce
                    ).putExtra("cardId",cardId)
                )
            }
        }
    }


}
