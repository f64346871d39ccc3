/*
 * Shows a hint entry's detail text in a single TextView and supplies the row's add and remove
 * animations. Both animators drive the whole row's alpha, so the row fades in on add and vanishes
 * on remove.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity

class ConversationHintViewHolder(itemView: View) : ConversationBaseViewHolder(itemView) {

    var hintTextView: TextView = itemView.findViewById(R.id.hint_text_view)

    /**
     * The row goes from fully transparent to opaque over 800 ms.
     */
    override fun getAddAnimator(): ObjectAnimator {
        val alpha = ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1f)
        alpha.duration = 800
        return alpha
    }

    override fun getRemoveAnimator(): ObjectAnimator {
        val alpha = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f)
        // With zero duration the alpha jumps straight to 0, so removal shows no visible fade.
        alpha.duration = 0
        return alpha
    }

    override fun setView(iEntity: IEntity) {
        super.setView(iEntity)
        // The text comes from IEntity.detail, so no cast is needed and any entity type can fill
        // it.
        this.hintTextView.text = iEntity.detail
    }

    companion object {
        var layoutID = R.layout.view_conversation_hint
        var typeToken = ConversationItem::class.java
    }
}
