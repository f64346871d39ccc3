/*
 * Binds each VideoListBean to a grid item by setting its title text and loading its cover image
 * into img_cover with Glide.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.englishstory

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.VideoListBean

class EnglishStoryGuideAdapter(layoutResId: Int, data: ArrayList<VideoListBean>): BaseQuickAdapter<VideoListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: VideoListBean) {
       helper.setText(R.id.tv_titleName,item.name)
        val img = helper.getView<ImageView>(R.id.img_cover)
        Glide.with(img).load(item.imageUrl).into(img)
        // Registers img_cover as a child-click target, so taps on the cover reach the owner's
        // item-child click listener.
        helper.addOnClickListener(R.id.img_cover)
    }
}
