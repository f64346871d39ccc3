/*
 * Binds rows for other users' answers. Each row shows nickname, recording length, formatted like
 * count, answer time, avatar and like icon. The report, fl_answer and like views are registered
 * for child clicks, so the hosting screen handles them by view id.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsOtherAnswerBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.AnswerLikeHelper

class IeltsOtherAnswerAdapter(layoutResId: Int, data: ArrayList<IeltsOtherAnswerBean.OtherAnswersBean>) : BaseQuickAdapter<IeltsOtherAnswerBean.OtherAnswersBean, BaseViewHolder>(layoutResId, data) {

    private val answers = data

    override fun convert(helper: BaseViewHolder, item: IeltsOtherAnswerBean.OtherAnswersBean) {
        helper.setText(R.id.tv_name, item.nickname)
                .setText(R.id.tv_total_time, item.recordDuration.toString() + "\"")
                .setText(R.id.tv_ielts_num, AnswerLikeHelper.formatCount(item.likeNum).toString())
                .setText(R.id.tv_answered_time, item.answerCreatedAt)
        // The avatar load sets no placeholder, unlike the own-answer adapter.
        Glide.with(mContext).load(item.profilePicUrl).into(helper.getView<ImageView>(R.id.img_head_my_answer))
        // Only selfLikeStatus 1 shows the liked icon. Setting the icon in both cases keeps
        // recycled rows in step with their item.
        if (item.selfLikeStatus == 1) {
            (helper.getView<View>(R.id.tv_ielts_like) as ImageView).setImageResource(R.mipmap.img_ielts_like_answer)
        } else {
            (helper.getView<View>(R.id.tv_ielts_like) as ImageView).setImageResource(R.mipmap.img_ielts_unlike_answer)
        }
        helper.addOnClickListener(R.id.tv_ielts_answer_report)
        helper.addOnClickListener(R.id.fl_answer)
        helper.addOnClickListener(R.id.tv_ielts_like)
    }
}
