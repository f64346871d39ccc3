/*
 * Shows IFunVideo items in a RecyclerView that can reserve an extra first row for a header view
 * and an extra last row for a footer view. getItemCount and getItemViewType decide how many rows
 * there are and what kind each is. createItemViewHolder either reuses the header or footer view or
 * inflates a video row, and bindViewHolder maps a row position back to a video index. On a tap, a
 * video row builds an Intent for IFunDetailActivity2 and hands it to intentListener rather than
 * starting it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunDetailActivity2
import kotlinx.android.synthetic.main.item_ifun_video_home_3.view.*

class IFunListHomeAdapter(
    private var videos: List<IFunVideo>,
    private var intentListener: ((Intent) -> Unit?)?,
    private var clickListener: (() -> Unit?)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // These three values are what getItemViewType returns and what bindViewHolder and
    // createItemViewHolder compare against.
    private var headerType = 0//头部
    private var footerType = 0//底部
    private var itemType = 0//内容
    private var headerView: View? = null
    private var footerView: View? = null

    // With 5 videos and only a header there are 6 rows; with both a header and a footer there are
    // 7.
    override fun getItemCount(): Int {
        return if (headerView == null && footerView == null) {
            videos.size
        } else if ((headerView == null && footerView != null) || (headerView != null && footerView == null)) {
            videos.size + 1
        } else {
            videos.size + 2
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (headerView == null && footerView == null) {
            itemType
        } else {
            if (position == 0) {
                headerType
            } else if (position == itemCount - 1) {
                footerType
            } else {
                itemType
            }
        }
    }

    @JvmName("bindViewHolder1")
    fun bindViewHolder(holder: IFunListHomeViewHolder, position: Int) {
        if (getItemViewType(position) == itemType) {
            // Rows are shifted by one only when a header is set: then row 1 shows videos[0].
            val video = videos[if (headerView == null) position else position - 1]
            // -1 for the first item, 1 for the second to last position, 0 otherwise
            val type = if (position == 1) {
                -1
            } else if (position == itemCount - 2) {
                1
            } else {
                0
            }
            holder.setView(video, type)
        } else if (getItemViewType(position) == headerType) {

        }
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): IFunListHomeViewHolder {
        // The header is checked before the footer, so when headerView is set and viewType equals
        // headerType, the caller's header view becomes the holder's itemView with nothing
        // inflated.
        if (headerView != null && viewType == headerType) {
            return IFunListHomeViewHolder(headerView!!, intentListener, clickListener)
        } else if (footerView != null && viewType == footerType) {
            return IFunListHomeViewHolder(footerView!!, intentListener, clickListener)
        }
        // The row is inflated without a parent, so the layout_ attributes on its root are not
        // applied as LayoutParams.
        val rootView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_ifun_video_home_3, null, false)

        return IFunListHomeViewHolder(rootView, intentListener, clickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as IFunListHomeViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    inner class IFunListHomeViewHolder(
        itemView: View,
        private val intentListener: ((Intent) -> Unit?)?,
        private val clickListener: (() -> Unit?)?
    ) :
        RecyclerView.ViewHolder(itemView) {

        fun setView(iFunVideo: IFunVideo, position: Int?) {
            Glide.with(itemView.iv_video_cover)
                .load(iFunVideo.imageUrl)
                .transition(DrawableTransitionOptions().crossFade())
                .into(itemView.iv_video_cover)

            itemView.tv_title.text = iFunVideo.title
            // isNullOrBlank hides the tag when the name is null, empty or only whitespace.
            if (iFunVideo.typeName.isNullOrBlank()) {
                CommonUtils.hide(itemView.type_tag)
            } else {
                CommonUtils.show(itemView.type_tag)
                itemView.type_tag.text = iFunVideo.typeName
            }

            // Tags are split on single spaces and joined with one leading #, so "news kids"
            // becomes "#news/kids". Null tags leave the text null.
            itemView.tag_view.text = iFunVideo.tags?.split(Regex(" "))?.joinToString(prefix = "#", separator = "/") { "$it" }
            // A missing watch count is shown as 0.
            itemView.watched_num.text = "${iFunVideo.watchCount ?: 0}人已观看"
            // clickListener runs before the Intent is built. The holder never starts the activity
            // itself, so nothing opens unless intentListener does it.
            itemView.setOnClickListener {
                clickListener?.invoke()
                val intent = Intent(itemView?.context, IFunDetailActivity2::class.java)
                intent.putExtra("videoId", iFunVideo.videoId)

                intentListener?.invoke(intent)
            }
        }
    }
}
