/*
 * Binds an image conversation item to its row. After the base holder binds the item, Glide loads
 * the item's imageUrl into image_view with a placeholder, center crop and cross-fade. When the URL
 * is empty, Glide loads the placeholder drawable itself. The companion pairs this row's layout
 * resource with the ConversationImageItem class.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationImageItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity

class ConversationImageHolder(itemView: View) : ConversationBaseViewHolder(itemView) {
    companion object {
        var layoutID: Int = R.layout.view_conversation_image
        var typeToken: Class<ConversationImageItem> = ConversationImageItem::class.java
    }

    /**
     * Looked up once when the holder is built, so every later setView reuses the same view.
     */
    var imageView: ImageView = itemView.findViewById(R.id.image_view)
    override fun setView(iEntity: IEntity) {
        // The cast throws ClassCastException for any entity that is not a ConversationImageItem.
        super.setView(iEntity as ConversationImageItem)
        CommonUtils.runOnUiThread(itemView.context) {
            // TextUtils.isEmpty is true for both null and "", so either case takes the placeholder
            // branch.
            if (TextUtils.isEmpty((iEntity as ConversationImageItem).imageUrl)) {
                // Loading the placeholder as a real request still replaces whatever this reused
                // view was showing.
                Glide.with(itemView.context).load(R.mipmap.placeholder_160x120).apply(
                        RequestOptions()
                                .placeholder(R.mipmap.placeholder_160x120)
                                .centerCrop()
                )
                        .transition(DrawableTransitionOptions().crossFade())
                        .into(imageView)
            } else Glide.with(itemView.context).load(iEntity.imageUrl).apply(
                    RequestOptions()
                            .placeholder(R.mipmap.placeholder_160x120)
                            .centerCrop()
            )
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(imageView)
        }
    }
}
