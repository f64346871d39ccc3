/*
 * Binds guidance course rows with a title and an image. Tapping the image opens WebViewActivity
 * with the row's guidanceMore value passed under WebViewActivity.urlKey.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity

/*******************其他引导*********************/
class EnglishStoryGuideAdapter(layoutId: Int, data: ArrayList<EnglishStoryBean.GuidanceCoursesBean>) :
    BaseQuickAdapter<EnglishStoryBean.GuidanceCoursesBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: EnglishStoryBean.GuidanceCoursesBean) {
        helper.setText(R.id.guide_title, item.title)
        val img = helper.getView<View>(R.id.img_guide) as ImageView
        Glide.with(img).load(item.imageUrl).into(img)
        // Only the image is clickable here, and guidanceMore is read from the bound item when the
        // tap happens.
        img.setOnClickListener {
            mContext.startActivity(
                Intent(
                    mContext, WebViewActivity::class.java
                ).putExtra(WebViewActivity.urlKey, item.guidanceMore)
            )
        }
    }

    fun onPageSelected(position: Int) {

    }
}
