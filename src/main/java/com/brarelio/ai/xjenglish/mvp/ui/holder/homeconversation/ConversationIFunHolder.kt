/*
 * Binds a conversation entry carrying an IFunVideo to a row that also acts as a FunVideoItemView.
 * The overridden properties give that interface its player, playback flag, bound data and like and
 * watch-count toggle. setView first lets ConversationBaseViewHolder bind the entry. It then works
 * out the width left for the video and passes the video, that width and mediaPlayerStopper on to
 * the interface's setView.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationIFunItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder
import com.brarelio.ai.xjenglish.mvp.ui.view.FunVideoItemView
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer

open class ConversationIFunHolder(itemView: View) : ConversationBaseViewHolder(itemView), FunVideoItemView {

    override var itemView: View = itemView

    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var videoPlayer: MyGSYVideoPlayer

    override var backDetermineListener: BooleanCallbackHolder? = null

    override var playing: Boolean = false

    override lateinit var data: IEntity

    override var iFunVideo: IFunVideo? = null

    override var showLikeLayoutAndWatchCount: Boolean = false

    override fun setView(iEntity: IEntity) {
        // The qualified super calls are needed because both supertypes declare setView.
        super<ConversationBaseViewHolder>.setView(iEntity)

        // Width left for the video: screen width minus the item's horizontal margins
        val context = super.itemView.context
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Example: screen width 1080 px, dp2px results 45 and 60, and a margin dimension of 30 px
        // give 1080 - 45 - 30 - 60 = 945 px.
        val width = wm.defaultDisplay.width - DensityUtils.dp2px(context, 15f) - context.resources.getDimension(R.dimen.cui_conversation_xiaojing_ifun_margin_end).toInt() - DensityUtils.dp2px(context, 20f)
        // The safe cast passes a null video when the entry is not a ConversationIFunItem, instead
        // of throwing.
        super<FunVideoItemView>.setView((iEntity as? ConversationIFunItem)?.video, width, null, mediaPlayerStopper)
    }

    fun hideTagsLayout() {
        super.itemView.findViewById<TextView>(R.id.tag_view).visibility = View.GONE
    }

    companion object {
        var layoutID = R.layout.view_conversation_ifun_video
        var typeToken = ConversationIFunItem::class.java
    }
}
