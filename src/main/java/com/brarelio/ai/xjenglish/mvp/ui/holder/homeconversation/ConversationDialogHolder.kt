/*
 * Shows a conversation item's detail text in a single text view, which is looked up once when the
 * holder is created.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity

class ConversationDialogHolder(itemView: View) : ConversationBaseViewHolder(itemView) {
    companion object {
        var layoutID = R.layout.view_conversation_text
        var typeToken: Class<ConversationItem> = ConversationItem::class.java
    }

    var textView: TextView = itemView.findViewById(R.id.text_view)

    override fun setView(iEntity: IEntity) {
        super.setView(iEntity as ConversationItem)
        // The template turns a null detail into the literal text "null" instead of clearing the
        // view.
        textView.text = "${iEntity.detail}"
    }
}
