/*
 * Binds a RecommendedIFun into a recommendation row with a cover image, title and watch count,
 * each set only if its view exists in the layout. A click first runs the optional clickListener.
 * It then opens IFunDetailActivity2 with the video id, adding the current video's id as preId when
 * already inside that activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.RecommendedIFun
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunDetailActivity2

class IFunDetailRecommendViewHolder(itemView: View, val clickListener: (() -> Unit)?) : RecyclerView.ViewHolder(itemView) {

    fun bindRecommend(recommendIFun: RecommendedIFun) {
        itemView.apply {

            findViewById<ImageView>(R.id.cover)?.let {
                Glide.with(it).load(recommendIFun.getImageUrl()).apply(
                        RequestOptions().placeholder(R.mipmap.placeholder_16v9)
                                .centerCrop()).into(it)
            }
            findViewById<TextView>(R.id.title)?.let {
                it.text = recommendIFun.getTitle()
            }
            findViewById<TextView>(R.id.watched_num)?.let {
                // The watch count is turned into text, and a fixed suffix is appended.
                it.text = recommendIFun.getWatchCount().toString() + "人观看"
            }

            setOnClickListener {

                clickListener?.let { it() }
                Intent(context, IFunDetailActivity2::class.java).also {
                    it.putExtra("videoId", recommendIFun.getIFunId())
                    if (context is IFunDetailActivity2) {
                        it.putExtra("preId", (context as IFunDetailActivity2).video.videoId)
                    }
                    // From an Activity the screen starts for a result with request code 16417.
                    // Other contexts use a plain start, so no result returns.
                    if (context is Activity) {
                        (context as Activity).startActivityForResult(it, 16417)
                    } else {
                        context?.startActivity(it)
                    }
                }
            }
        }
    }

}
