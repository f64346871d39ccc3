/*
 * Binds one video entry into a RecyclerView row: the cover image through Glide, the title, an
 * optional type tag, the joined tags and the watch count. A click runs the optional onItemClick
 * callback first. It then builds an Intent for IFunDetailActivity2 carrying the video id and hands
 * it to onOpenDetail, so the caller decides how the detail screen is opened.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunDetailActivity2
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Both callbacks are nullable; when onOpenDetail is null, a click still runs onItemClick but opens
 * nothing.
 */
class IFunListAiiSpaceViewHolder(itemView: View, private val onOpenDetail: ((Intent) -> Unit)?, private val onItemClick: (() -> Unit)?) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun getLayoutId(): Int {
            return R.layout.item_ifun_video_aiispace
        }
    }

    fun setView(iFunVideo: IFunVideo) {

        Glide.with(itemView.findViewById<ImageView>(R.id.iv_video_cover))
                .load(iFunVideo.imageUrl)
                .transition(DrawableTransitionOptions().crossFade())
                .into(itemView.findViewById<ImageView>(R.id.iv_video_cover))

        itemView.findViewById<TextView>(R.id.tv_title).text = iFunVideo.title

        // A null or blank typeName hides the tag view, so a recycled row never keeps the type of a
        // previous item.
        if (iFunVideo.typeName.isNullOrBlank()) {
            CommonUtils.hide(itemView.findViewById<TextView>(R.id.type_tag))
        } else {
            CommonUtils.show(itemView.findViewById<TextView>(R.id.type_tag))
            itemView.findViewById<TextView>(R.id.type_tag).text = iFunVideo.typeName
        }

        // Tags are split on single spaces and the prefix is added only once, so "a b" becomes
        // "#a/b".
        itemView.findViewById<TextView>(R.id.tag_view).text = iFunVideo.tags?.split(Regex(" "))?.joinToString(prefix = "#", separator = "/") { it }

        // A null watchCount shows as 0 before the suffix.
        itemView.findViewById<TextView>(R.id.watched_num).text = (iFunVideo.watchCount ?: 0).toString() + "人已观看"

        itemView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                onItemClick?.invoke()
                val intent = Intent(itemView?.context, IFunDetailActivity2::class.java)
                intent.putExtra("videoId", iFunVideo.videoId)
                onOpenDetail?.invoke(intent)
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })
    }

}
