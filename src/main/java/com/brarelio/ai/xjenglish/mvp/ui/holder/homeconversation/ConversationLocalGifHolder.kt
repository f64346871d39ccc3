/*
 * Row holder for ConversationImageItem using the gif layout. setView casts the entity and
 * delegates to the base holder, then passes an empty block to CommonUtils.runOnUiThread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.view.View
import android.widget.ImageView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationImageItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity

class ConversationLocalGifHolder(itemView: View) : ConversationBaseViewHolder(itemView) {
    companion object {
        var layoutID: Int = R.layout.view_conversation_gif
        var typeToken: Class<ConversationImageItem> = ConversationImageItem::class.java
    }

    var imageView: ImageView = itemView.findViewById(R.id.image_view)
    override fun setView(iEntity: IEntity) {
        // The cast throws ClassCastException for any other entity type.
        super.setView(iEntity as ConversationImageItem)
        CommonUtils.runOnUiThread(itemView.context) {
        }
    }
}
