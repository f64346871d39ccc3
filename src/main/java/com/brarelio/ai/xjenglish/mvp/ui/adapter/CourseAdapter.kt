/*
 * Binds CoursesInfo entries to purchasable course cards. The card shows quota text, a start label,
 * titles, a buy-button caption, a cover image loaded with Glide and tags built from sign. The
 * custom ViewHolder caches the flexbox and cover views. The companion object maps buyState to the
 * caption, and taps on the buy button go to the adapter's child-click listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursesInfo
import com.brarelio.ai.xjenglish.mvp.ui.widget.TagViewBuilder

class CourseAdapter(layoutResId: Int, data: ArrayList<CoursesInfo>) : BaseQuickAdapter<CoursesInfo, CourseAdapter.ViewHolder>(layoutResId, data)  {
    private val courses = data

    override fun convert(helper: ViewHolder?, item: CoursesInfo?) {
        with(helper!!) {with(item!!) {
            // With currentCount 3 and limitedCount 20 this shows "限购  3/20".
            setText(R.id.speaking_course_items_count, "限购  $currentCount/$limitedCount")
            setText(R.id.speaking_course_item_from, startDateLabel)
            setText(R.id.speaking_course_item_title, title)
            setText(R.id.speaking_course_item_name, subTitle)
            setText(R.id.speaking_course_item_content, name)

            setText(R.id.tv_buy, BuyStateLabels.buyStateLabel(buyState))
            addOnClickListener(R.id.btn_course_buy)

            // The same drawable serves as the placeholder during loading and as the fallback when
            // the load fails.
            Glide.with(mContext)
                    .load(imageUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.ico_course_quota).error(R.mipmap.ico_course_quota))
                    .into(coverView)
            // Tags are built from the sign value into the flexbox held by the holder.
            TagViewBuilder.renderJsonTags(mContext, sign, answerLayout)
        }}
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val answerLayout: FlexboxLayout = view.findViewById(R.id.flex_answer)
        val coverView: ImageView = view.findViewById(R.id.speaking_course_cover)
    }

    companion object BuyStateLabels {
        fun buyStateLabel(buyState: Int): String {
            // A buyState of 0 or 2 gives the same caption, while -1 and every unlisted value give
            // the details caption.
            return when (buyState) {
                -1 -> "查看详情"
                1 -> "拼团中"
                0 -> "去学习"
                2 -> "去学习"
                else -> "查看详情"
            }
        }
    }
}
