/*
 * Binds a conversation entry that holds an image URL to a row that shows it as an animated GIF.
 * The base holder binds the entry first. Glide then loads the URL as a GIF into the row's
 * ImageView, showing a placeholder and center-cropping the result. The companion holds the layout
 * resource and entity class for this holder.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationImageItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity

class ConversationGifHolder(itemView: View) : ConversationBaseViewHolder(itemView) {

    var imageView: ImageView = itemView.findViewById(R.id.image_view)

    override fun setView(iEntity: IEntity) {
        // Any other IEntity type fails this cast with a ClassCastException before any load starts.
        super.setView(iEntity as ConversationImageItem)
        // The Glide request is handed to CommonUtils.runOnUiThread with the row's context, not run
        // inline.
        CommonUtils.runOnUiThread(itemView.context, {
            Glide.with(itemView.context)
                    .asGif()
                    .load((iEntity as ConversationImageItem).imageUrl)
                    .apply(RequestOptions()
                            .placeholder(R.mipmap.placeholder_160x120)
                            .centerCrop())
                    .into(imageView)
        })
    }

    companion object {
        var layoutID = R.layout.view_conversation_gif
        var typeToken = ConversationImageItem::class.java
    }
}
