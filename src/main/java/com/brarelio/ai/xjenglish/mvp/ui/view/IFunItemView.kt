/*
 * Shows one video item's like count and like state in a feed, implementing FunVideoItemView with
 * the view itself as itemView. setLikeIconAndNum reads an IFunVideo's like count and liked flag,
 * then updates the count label, icon and text colour; the other properties are state the interface
 * requires, kept here for callers to read and set.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runOnMainThread
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder

class IFunItemView : FrameLayout, FunVideoItemView {
    constructor(context: Context) : super(context)


    override var backDetermineListener: BooleanCallbackHolder? = null

    lateinit override var videoPlayer: MyGSYVideoPlayer
    override var iFunVideo: IFunVideo? = null

    override fun setLikeIconAndNum(iFunVideo: IFunVideo, otherViewLayoutVisibility: Boolean) {
        // The view updates are wrapped in runOnMainThread, and every child lookup goes through
        // itemView, which is this view.
        itemView.context.runOnMainThread {
            var likeCountText = iFunVideo.likeCount
            // A null or empty like count is shown as "0".
            if (TextUtils.isEmpty(likeCountText)) {
                likeCountText = "0"
            }
            itemView.findViewById<TextView>(R.id.tv_like_num).text = likeCountText
            // Comparing with true treats a null isLiked as not liked, which gives the plain icon
            // and grey text.
            if (iFunVideo.isLiked == true) {
                itemView.findViewById<ImageView>(R.id.like_image_view).setImageResource(R.mipmap.like_ifun_check)
                itemView.findViewById<TextView>(R.id.tv_like_num).setTextColor(Color.parseColor("#FF726E"))
            } else {
                itemView.findViewById<ImageView>(R.id.like_image_view).setImageResource(R.mipmap.like)
                itemView.findViewById<TextView>(R.id.tv_like_num).setTextColor(Color.parseColor("#888888"))
            }
        }
    }

    override var showLikeLayoutAndWatchCount = true
    override var playing: Boolean = false

    override var itemView: View = this

    companion object
}
