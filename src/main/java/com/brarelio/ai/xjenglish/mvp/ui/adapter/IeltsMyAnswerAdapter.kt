/*
 * Binds rows for the user's own answers. Each row shows recording length, formatted like count, an
 * overall score and four sub-scores, an avatar and a like icon. Four child views are registered
 * with the adapter's child-click mechanism, so the hosting screen handles their taps by view id.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsAnswerHistoryBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.AnswerLikeHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

class IeltsMyAnswerAdapter(layoutResId: Int, data: ArrayList<IeltsAnswerHistoryBean.SelfAnswersBean>) : BaseQuickAdapter<IeltsAnswerHistoryBean.SelfAnswersBean, BaseViewHolder>(layoutResId, data) {

    val answers = data

    override fun convert(helper: BaseViewHolder, item: IeltsAnswerHistoryBean.SelfAnswersBean) {
        // The duration is shown as the number followed by a double-quote mark, so 45 shows as 45".
        helper.setText(R.id.tv_total_time, item.recordDuration.toString() + "\"")
                .setText(R.id.tv_ielts_num, AnswerLikeHelper.formatCount(item.likeNum))
                .setText(R.id.tv_average, item.score.toString())
                .setText(R.id.tv_Fluency, item.fluencyScore.toString())
                .setText(R.id.tv_Grammar, item.grammerScore.toString())
                .setText(R.id.tv_Vocabulary, item.vocabularyScore.toString())
                .setText(R.id.tv_Pronunciation, item.pronScore.toString())
                .addOnClickListener(R.id.ll_my_answer)
                .addOnClickListener(R.id.tv_report)
                .addOnClickListener(R.id.tv_ielts_like)
                .addOnClickListener(R.id.fl_answer)
        // Tags the report button with a fixed view ID for SensorsDataAPI tracking.
        SensorsDataAPI.sharedInstance().setViewID(helper.getView<View>(R.id.tv_report), "作答页_点击详情报告")
        // The avatar shows the ico_my placeholder until the Glide load finishes.
        Glide.with(mContext).load(item.profilePicUrl).apply(RequestOptions().centerCrop().placeholder(R.mipmap.ico_my)).into(helper.getView<ImageView>(R.id.img_head_my_answer))
        // Both branches set an image because rows are recycled. Only selfLikeStatus 1 counts as
        // liked, and any other value shows the unliked icon.
        if (item.selfLikeStatus == 1){
            (helper.getView<View>(R.id.tv_ielts_like) as ImageView).setImageResource(R.mipmap.img_ielts_like_answer)
        }else{
            (helper.getView<View>(R.id.tv_ielts_like) as ImageView).setImageResource(R.mipmap.img_ielts_unlike_answer)
        }
    }
}
