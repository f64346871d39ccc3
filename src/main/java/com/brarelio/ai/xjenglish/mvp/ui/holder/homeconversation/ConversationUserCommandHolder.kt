/*
 * Binds a ConversationItem's detail text into the single text view of a conversation row. Its add
 * and remove animators are zero-duration alpha changes, so the row appears or disappears at once.
 * The companion pairs the row layout with the entity class the row accepts.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity

class ConversationUserCommandHolder(itemView : View) : ConversationBaseViewHolder(itemView){
    var textView: TextView

    init {
        textView = itemView.findViewById(R.id.text_view)
    }

    override fun getAddAnimator(): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1f)
        animator.duration = 0.toLong()
        return animator

    }

    override fun getRemoveAnimator(): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f)
        animator.duration = 0.toLong()
        return animator
    }

    override fun setView(iEntity : IEntity){
        super.setView(iEntity as ConversationItem)
        // Concatenating onto an empty string converts any detail value to text.
        textView.text = "" + iEntity.detail

    }

    companion object {

        var layoutID: Int = R.layout.view_conversation_text_user
        var typeToken = ConversationItem::class.java
    }
}
