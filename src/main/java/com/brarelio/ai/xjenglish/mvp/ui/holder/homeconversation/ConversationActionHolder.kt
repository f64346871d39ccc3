/*
 * Shows a ConversationItem's detail as a text bubble sized to its content. The base class binds
 * the entity and any click action first; the listener set here then replaces that action with one
 * that passes the detail to CommonUtils.showMessage.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity

class ConversationActionHolder(itemView: View) : ConversationBaseViewHolder(itemView) {
    companion object {
        var layoutID = R.layout.view_conversation_text
        var typeToken: Class<ConversationItem> = ConversationItem::class.java
    }


    override lateinit var data: IEntity

    var textView: TextView = itemView.findViewById(R.id.text_view)
    override fun setView(iEntity: IEntity) {
        // The cast throws ClassCastException for any other entity type, and it smart-casts iEntity
        // so detail can be read below; if detail is null, the template shows the text "null".
        super.setView(iEntity as ConversationItem)
        textView.text = "${iEntity.detail}"
        itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        itemView.setOnClickListener { CommonUtils.showMessage(itemView.context,iEntity.detail) }
    }
}
