/*
 * Binds an image-and-text conversation item. Inside the runOnUiThread block, Glide fills
 * image_view and the item's text is copied into text_view. An empty imageUrl loads only the
 * placeholder drawable; otherwise the URL loads with a placeholder, center crop and cross-fade.
 * Outside that block, when the item carries a positive numeric width and height, image_view's
 * layout params are resized. The new width is the display width less 20dp and the margin-end
 * dimension, and the height follows the item's aspect ratio.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationImageTextItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity

class ConversationImageTextHolder(itemView: View) : ConversationBaseViewHolder(itemView) {
    companion object {
        var layoutID: Int = R.layout.view_conversation_image_text
        var typeToken: Class<ConversationImageTextItem> = ConversationImageTextItem::class.java
    }

    override fun setView(iEntity: IEntity) {
        val item = iEntity as ConversationImageTextItem
        super.setView(item)
        CommonUtils.runOnUiThread(itemView.context) {
            // This branch applies no centerCrop or cross-fade, unlike the URL branch.
            if (TextUtils.isEmpty((iEntity as ConversationImageTextItem).imageUrl)) {
                Glide.with(itemView.context)
                        .load(R.mipmap.placeholder_69v38)
                        .into(itemView.findViewById<ImageView>(R.id.image_view))
            } else Glide.with(itemView.context).load((iEntity as ConversationImageTextItem).imageUrl).apply(
                    RequestOptions()
                            .placeholder(R.mipmap.placeholder_69v38)
                            .centerCrop()
            )
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(itemView.findViewById<ImageView>(R.id.image_view))
            val v: TextView = itemView.findViewById(R.id.text_view)
            v.text = (iEntity as ConversationImageTextItem).text
        }

        // toIntOrNull yields null for a missing, non-numeric or out-of-range string, and any of
        // these skips the resize.
        var width = item.width?.toIntOrNull()
        var height = item.height?.toIntOrNull()
        // Requiring both values to be positive keeps the later division away from zero.
        if (width != null && height != null && width > 0 && height > 0) {
            val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Fit the image to the screen width and keep its aspect ratio
            itemView.findViewById<ImageView>(R.id.image_view).layoutParams.width =
                    wm.defaultDisplay.width - DensityUtils.dp2px(itemView.context, 20f) - itemView.context.resources.getDimension(R.dimen.cui_conversation_xiaojing_margin_end).toInt()
            // Both strings already parsed above, so toInt gives the same numbers. Multiplying
            // before the integer division limits truncation. For example, a 980px width with a
            // 400x200 item gives 980 * 200 / 400 = 490px.
            itemView.findViewById<ImageView>(R.id.image_view).layoutParams.height =
                    itemView.findViewById<ImageView>(R.id.image_view).layoutParams.width * item.height!!.toInt() / item.width!!.toInt()
        }
    }
}
