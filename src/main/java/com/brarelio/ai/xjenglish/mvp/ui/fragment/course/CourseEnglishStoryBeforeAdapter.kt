/*
 * Lists earlier activity videos with a cover and a title. Tapping the cover opens
 * EnglishStoryVideoActivity with the video and cover URLs, or shows a 播放错误 toast when the row's
 * video URL is empty.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import android.content.Intent
import com.brarelio.ai.xjenglish.app.utils.showToast
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ClickUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory.EnglishStoryVideoActivity

/**
 * Describe:活动视频
 */
class CourseEnglishStoryBeforeAdapter(layoutId: Int, data: ArrayList<EnglishStoryBean.StoryActVideosBeforeBean>) :
    BaseQuickAdapter<EnglishStoryBean.StoryActVideosBeforeBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: EnglishStoryBean.StoryActVideosBeforeBean) {
        val img = helper.getView<View>(R.id.img_before) as ImageView
        Glide.with(img).load(item.coverUrl).into(img)
        helper.setText(R.id.title_text, item.title)
        // The tap is bound only to the cover view, through ClickUtils rather than a plain click
        // listener.
        ClickUtils.setClickAction(helper.getView<View>(R.id.img_before)) {
            // Checked on each tap, so the row's videoUrl at that moment decides between the toast
            // and the player screen.
            if (item.videoUrl.isEmptyText()) {
                mContext.showToast("播放错误")
            } else {
                mContext.startActivity(
                    Intent(mContext, EnglishStoryVideoActivity::class.java)
                        .putExtra("videoUrl", item.videoUrl)
                        .putExtra("coverUrl", item.coverUrl)
                )
            }
        }
    }
}
