/*
 * Binds story speaking product rows with a cover image, the level text and an episode count label,
 * such as 12集全 for a videoCount of 12.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryBean

/**
 * Describe:英语故事口播
 */
class EnglishStorySpeakingAdapter(layoutId: Int, data: ArrayList<EnglishStoryBean.ChineseStorySpeakingGoodsBean>) :
    BaseQuickAdapter<EnglishStoryBean.ChineseStorySpeakingGoodsBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: EnglishStoryBean.ChineseStorySpeakingGoodsBean) {
        val img = helper.getView<View>(R.id.img) as ImageView
        Glide.with(img).load(item.img).into(img)
        helper.setText(R.id.level, item.level)
            .setText(R.id.video_num, "${item.videoCount}集全")
            .addOnClickListener(R.id.parent_layout)
    }
}
