/*
 * Renders a mixed list of IEntity items on the home conversation screen.
 * ConversationBaseViewHolder decides the row kinds: convertViewType maps each item to a type code,
 * and create builds the holder for that code, so the two must agree. On bind, each holder receives
 * its item. The two action-capable holder types also receive the shared BooleanCallbackHolder,
 * which may be null.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder
import com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation.ConversationBaseViewHolder
import com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation.ConversationIFunHolder
import com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation.ConversationOneActionHolder

class HomeConversationAdapter(var contentList: ArrayList<IEntity>, private val backDetermineListener: BooleanCallbackHolder?) : RecyclerView.Adapter<ConversationBaseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationBaseViewHolder {
        return ConversationBaseViewHolder.create(parent, viewType)
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    override fun onBindViewHolder(holder: ConversationBaseViewHolder, position: Int) {
        // The adapter only binds positions inside contentList, so this check can fail only when
        // the list is empty.
        if (contentList.size > 0) {
            holder.setView(contentList[position])
            // The listener is set again on every bind because holders are reused across positions
            // and types.
            if (holder is ConversationOneActionHolder) {
                holder.backDetermineListener = backDetermineListener
            }
            if (holder is ConversationIFunHolder) {
                holder.backDetermineListener = backDetermineListener
            }
        }
    }

    fun getItem(position:Int): IEntity {
        return contentList[position]
    }

    override fun getItemViewType(position: Int): Int {
        return ConversationBaseViewHolder.convertViewType(contentList[position]).toInt()
    }
}
