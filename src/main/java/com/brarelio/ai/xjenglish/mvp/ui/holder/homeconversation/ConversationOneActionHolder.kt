/*
 * Binds one "one action" entry in the home conversation list: a title, an abstract, an inline
 * video player and a tap target that opens the detail screen. setView fills the text and releases
 * any playback still tagged with this player's earlier bind. It then rebuilds the player options
 * with a fresh Glide-loaded thumbnail and a play tag taken from the entry. The fullscreen button
 * calls resolveFullBtn, which installs a back-press callback on backDetermineListener before
 * trying to enter fullscreen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationOneActionItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder
import com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction.OneActionDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class ConversationOneActionHolder(itemView: View) : ConversationBaseViewHolder(itemView) {
    companion object {
        /**
         * Layout resource and entity class for this holder; setView casts its argument to that
         * class, so binding any other IEntity throws ClassCastException.
         */
        var layoutID = R.layout.item_home_content_oneaction
        var typeToken = ConversationOneActionItem::class.java
    }
    override lateinit var data: IEntity
    /**
     * Its callback is replaced on every fullscreen button click; while this field is null the
     * assignment is skipped and no back handling is installed.
     */
    var backDetermineListener: BooleanCallbackHolder? = null
    var titleTextView: TextView = itemView.findViewById(R.id.tv_home_content_title)
    var contentTextView: TextView = itemView.findViewById(R.id.tv_home_content_content)
    var mVideoPlayer: MyGSYVideoPlayer = itemView.findViewById(R.id.vp_home_content_oneaction)

    private fun resolveFullBtn(player: StandardGSYVideoPlayer) {
        // Back press leaves fullscreen first and reports it as handled
        backDetermineListener?.callback = {
            if (mVideoPlayer.isIfCurrentIsFullscreen) {
                mVideoPlayer.onBackFullscreen()
                true
            } else {
                false
            }
        }
        // Fullscreen is entered only on Wi-Fi; off Wi-Fi the click only installs the back callback
        // and the player stays inline.
        if (CommonUtils.isWifi(itemView.context)) {
            player.startWindowFullscreen(itemView.context, false, true)
        }
    }

    override fun setView(iEntity: IEntity) {
        super.setView(iEntity as ConversationOneActionItem)
        itemView?.context?.let {
            CommonUtils.runWhenActivity(it) {
                titleTextView.text = iEntity.oneAction?.title
                contentTextView.text = iEntity.oneAction?.abstractContent
                // Stops the running video if it belongs to this recycled holder's earlier bind,
                // so a video from an earlier bind keeps no playback going.
                if (GSYVideoManager.instance().playTag == mVideoPlayer.playTag) {
                    GSYVideoManager.releaseAllVideos()
                }
                // A new thumbnail view is created on every bind, and Glide shows the 16:9
                // placeholder in it until the image arrives.
                val imageView = ImageView(itemView.context)

                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                val requestOptions = RequestOptions().placeholder(R.mipmap.placeholder_16v9).centerCrop()
                Glide.with(itemView.context).load(iEntity.oneAction?.imageUrl).apply(requestOptions).into(imageView)
                // A missing video URL is passed as an empty string, and a missing id makes the
                // play tag fall back to the entity's toString, which the release check above then
                // compares against.
                GSYVideoOptionBuilder()
                        .setThumbImageView(imageView)
                        .setUrl(iEntity.oneAction?.videoUrl ?: "")
                        .setCacheWithPlay(true)
                        .setRotateViewAuto(false)
                        .setLockLand(true)
                        .setPlayTag(iEntity.oneAction?.id ?: iEntity.toString())
                        .setFullHideStatusBar(true)
                        .setShowFullAnimation(true)
                        .setNeedLockFull(true)
                        .setVideoAllCallBack(object : GSYSampleCallBack() {
                            // Resuming, tapping the start icon and beginning preparation each call
                            // mediaPlayerStopper when it is set; the other overrides only pass
                            // through to the base callback.
                            override fun onClickResume(url: String?, vararg objects: Any?) {
                                super.onClickResume(url, *objects)
                                mediaPlayerStopper?.invoke()
                            }

                            override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                                super.onClickStartIcon(url, *objects)
                                mediaPlayerStopper?.invoke()
                            }
                            override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                                super.onEnterFullscreen(url, *objects)
                            }

                            override fun onPrepared(url: String?, vararg objects: Any?) {
                                super.onPrepared(url, *objects)
                            }

                            override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                                super.onQuitFullscreen(url, *objects)
                            }

                            override fun onStartPrepared(url: String?, vararg objects: Any?) {
                                super.onStartPrepared(url, *objects)
                                mediaPlayerStopper?.invoke()
                            }

                        }).build(mVideoPlayer)
                // The inline player's title and back button are hidden again on every bind.
                mVideoPlayer.titleTextView.visibility = View.GONE
                mVideoPlayer.backButton.visibility = View.GONE
                mVideoPlayer.fullscreenButton.setOnClickListener {
                    resolveFullBtn(mVideoPlayer)
                }
                // The detail screen receives the entry id as one_action_id, or "0" when the id is
                // null.
                itemView.findViewById<View>(R.id.rl_home_content_oneaction).setOnClickListener {
                    itemView.context.startActivity(Intent(itemView.context, OneActionDetailActivity::class.java)
                            .putExtra("one_action_id", iEntity.oneAction?.id ?: "0"))
                }
            }
        }
    }
}
