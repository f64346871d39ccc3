/*
 * Holds the state that FunVideoItemView requires for a video row: the player, the playing flag,
 * the bound video, the like and watch-count switch, and the back-press callback. getLayoutId gives
 * the row layout; the holder itself binds nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder
import com.brarelio.ai.xjenglish.mvp.ui.view.FunVideoItemView
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer

class IFunListViewHolder(itemView: View) : BaseViewHolder(itemView), FunVideoItemView {
    companion object {
        fun getLayoutId(): Int {
            return R.layout.item_ifun_video2
        }
    }

    /**
     * Must be assigned before any read, or Kotlin throws UninitializedPropertyAccessException.
     */
    override lateinit var videoPlayer: MyGSYVideoPlayer
    override var backDetermineListener: BooleanCallbackHolder? = null
    override var playing: Boolean = false
    override val itemView: View = itemView
    override var iFunVideo: IFunVideo? = null
    override var showLikeLayoutAndWatchCount = true
}
