/*
 * Binds one WordChannel to a row: it sets the channel name, loads the cover with a cross-fade, and
 * on a tap opens WordsListActivity for that channel's type.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.WordChannel
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsListActivity
import kotlinx.android.synthetic.main.item_iwords_aiispace.view.*

class IWordsAiiSpaceViewHolder(itemView: View, var clickListener: (() -> Unit?)?) : RecyclerView.ViewHolder(
        itemView) {


    // This runs on every bind, so on a recycled row it replaces the click listener left by
    // whatever channel the row showed before.
    fun bind(wordChannel: WordChannel) {
        itemView.type_name.text = wordChannel.name
        // The placeholder and centerCrop apply to this load only.
        Glide.with(itemView.iv_iwords_cover)
                .load(wordChannel.imageUrl)
                .apply(RequestOptions().placeholder(R.mipmap.placeholder_16v9).centerCrop())
                .transition(DrawableTransitionOptions().crossFade())
                .into(itemView.iv_iwords_cover)

        // clickListener runs before the activity starts, and the holder starts the activity
        // directly from its own view's context.
        itemView.setOnClickListener {
            clickListener?.invoke()
            // The showType extra is the channel's type, or "0" when the type is null.
            itemView.context.startActivity(Intent(itemView.context, WordsListActivity::class.java).putExtra(
                    "showType", wordChannel.type ?: "0"))
        }
    }
}
