/*
 * Holder for a blank conversation row. Binding only defers to the base holder, and its type token
 * is the IEntity interface itself.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity

class ConversationEmptyViewHolder(itemView: View) : ConversationBaseViewHolder(itemView) {
    companion object {
        var layoutID = R.layout.view_conversation_empty
        var typeToken: Class<IEntity> = IEntity::class.java
    }

    override fun setView(iEntity: IEntity) {
        super.setView(iEntity)
    }
}
