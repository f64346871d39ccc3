/*
 * Shows a waiting row in the conversation list. Binding only passes the entity to the base holder.
 * Showing or removing the row switches alpha between 0 and 1 with no animation time.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.animation.ObjectAnimator
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity

class ConversationWaitViewHolder(itemView: View) : ConversationBaseViewHolder(itemView) {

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
        // The cast throws for any entity other than a ConversationItem.
        super.setView(iEntity as ConversationItem)

    }

    companion object {

        var layoutID: Int = R.layout.view_conversation_wait
        var typeToken = ConversationItem::class.java
    }
}
