/*
 * Reuses the ConversationIFunHolder video item for type "8". It redeclares the overridden state
 * with fresh defaults and hides the tags layout once the parent has bound the entity. It declares
 * its own companion because ConversationBaseViewHolder reads the Companion field with
 * getDeclaredField, and that call does not see a companion inherited from a parent class.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationIFunItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer

class ConversationAiiSpaceIntroHolder(itemView: View):ConversationIFunHolder(itemView){

    companion object {
        var layoutID = R.layout.view_conversation_ifun_video
        var typeToken:Class<ConversationIFunItem> = ConversationIFunItem::class.java
    }

    override var backDetermineListener: BooleanCallbackHolder? = null
    override var playing: Boolean = false
    override var showLikeLayoutAndWatchCount: Boolean = false
    override var itemView: View = itemView
    override lateinit var videoPlayer: MyGSYVideoPlayer
    override lateinit var data: IEntity
    override var iFunVideo: IFunVideo? = null
    override fun setView(iEntity: IEntity) {
        super.setView(iEntity)
        // This runs after super.setView, so the tags layout ends up hidden whatever the parent
        // binding did to it.
        hideTagsLayout()
    }

}
