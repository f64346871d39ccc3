/*
 * Binds one video card in a list and handles its likes, view count, inline playback, fullscreen
 * and opening the detail screen. The interface's default methods pass the work to
 * FunVideoItemViewDefaults. bindView fills a card from an IFunVideo, sets up the GSY player with a
 * cover image and callbacks, and wires the click listeners. The like and start-icon handlers call
 * IFunService and, on success, change the same IFunVideo object in place before redrawing. The
 * play and pause helpers keep `playing` matched to the player. videoPlayer is assigned in
 * bindView, so the player helpers rely on it having been set, by bindView or by the implementer.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.callService
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.invisible
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.app.utils.toast
import com.brarelio.ai.xjenglish.app.utils.visible
import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunDetailActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunListActivity
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** 爱玩空间视频卡片统一接口 */
interface FunVideoItemView {
    /**
     * Root view of the card. Every findViewById lookup goes through it, so its layout must contain
     * tv_title, tag_view, like_layout, like_image_view, imageCover, tv_like_num, watched_num,
     * iv_video and iv_video_layout.
     */
    val itemView: View
    /**
     * Read by bindView to show or hide like_layout (INVISIBLE, so it still takes up space), and by
     * showWatchedNumIfEnabled.
     */
    val showLikeLayoutAndWatchCount: Boolean
    /**
     * Replaced in bindView with the R.id.iv_video view from itemView, so any earlier value is
     * overwritten on every bind.
     */
    var videoPlayer: MyGSYVideoPlayer
    /**
     * Optional holder. handleBackPress puts a back callback in it that reports whether the press
     * was used to leave fullscreen.
     */
    val backDetermineListener: BooleanCallbackHolder?
    var iFunVideo: IFunVideo?
    var playing: Boolean

    fun hideStartButton() {
        videoPlayer.startButton.visibility = View.INVISIBLE
    }

    /**
     * With needAnimation true, the Lottie like or unlike animation plays before the static icon is
     * restored. With false, the icon and colour change at once.
     */
    fun setLikeIconAndNum(iFunVideo: IFunVideo, needAnimation: Boolean) {
        FunVideoItemViewDefaults.updateLikeState(this, iFunVideo, needAnimation)
    }

    /**
     * If activityStarter is given, it replaces the default detail launch. mediaPlayerStopper runs
     * when preparing starts, on resume, on a start-icon tap and before the detail screen opens.
     */
    fun setView(
        video: IFunVideo?,
        displayWidth: Int,
        activityStarter: (() -> Unit)? = null,
        mediaPlayerStopper: (() -> Unit)? = null,
    ) {
        FunVideoItemViewDefaults.bindView(this, video, displayWidth, activityStarter, mediaPlayerStopper)
    }

    fun showStartButton() {
        videoPlayer.startButton.visibility = View.VISIBLE
    }

    object FunVideoItemViewDefaults {

        /**
         * Releases every other GSY video first, so only this card plays, then marks it playing
         * before startAfterPrepared.
         */
        fun play(view: FunVideoItemView) {
            GSYVideoManager.releaseAllVideos()
            view.playing = true
            view.videoPlayer.startAfterPrepared()
            view.hideStartButton()
        }

        fun bindWatchCount(view: FunVideoItemView, video: IFunVideo?) {
            // A null video leaves the card as it is. Otherwise only the like state (without
            // animation) and the watch count are redrawn.
            video?.let {
                view.iFunVideo = it
                view.setLikeIconAndNum(it, false)
                view.itemView.findViewById<TextView>(R.id.watched_num).text = "${it.watchCount}人已观看"
            }
        }

        fun bindView(
            view: FunVideoItemView,
            video: IFunVideo?,
            displayWidth: Int,
            activityStarter: (() -> Unit)?,
            mediaPlayerStopper: (() -> Unit)?,
        ) {
            // A null video returns early, so the previous bind's text and listeners stay in place.
            video ?: return
            view.iFunVideo = video
            view.itemView.findViewById<TextView>(R.id.tv_title)
                .text = video.title
            view.itemView.findViewById<TextView>(R.id.tag_view)
                .text = video.tags?.split(Regex(" "))?.joinToString("/", "#") { it }
            // A recycled card may still hold a Lottie animation from an earlier like. It is
            // cancelled and hidden so the static icon shows.
            view.itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.cancelAnimation()
            view.itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.gone()
            view.itemView.findViewById<ImageView>(R.id.like_image_view).visible()
            view.itemView.findViewById<LinearLayout>(R.id.like_layout).setOnClickListener {
                // Without a videoId no request is sent; only the failure toast is posted.
                if (video.videoId.isNullOrEmpty()) {
                    view.itemView?.post { view.itemView.context.toast("点赞失败") }
                    return@setOnClickListener
                }
                view.itemView.context?.let { context ->
                    context.callService(IFunService::class.java, {
                        it.setIFunLike(video.videoId!!)
                    }, {
                        view.itemView.context.runOnUi {
                            // The new count is worked out from the old isLiked before that flag is
                            // flipped; swapping the two lines would move the count the wrong way.
                            // For example, "12" with isLiked false becomes "13" and liked. A
                            // non-numeric count counts as 0, so unliking it gives "-1".
                            video.likeCount =
                                ((video.likeCount?.toLongOrNull() ?: 0L) + if (video.isLiked == true) -1 else 1).toString()
                            video.isLiked = !(video.isLiked ?: false)
                            view.setLikeIconAndNum(video, true)
                        }
                    }, {
                        view.itemView.context.toast("点赞失败")
                    })
                }
            }
            view.setLikeIconAndNum(video, false)
            view.videoPlayer = view.itemView.findViewById(R.id.iv_video)
            val layout = view.itemView.findViewById<FrameLayout>(R.id.iv_video_layout)
            val layoutParams = layout.layoutParams
            // Integer arithmetic: a displayWidth of 1080 gives 1080*1080/1920 = 607.
            layoutParams.height = displayWidth * 1080 / 1920
            // The start button is set to a fixed 50dp square, whatever its layout size.
            var startParams = view.videoPlayer.startButton.layoutParams
            startParams.width =
                DensityUtils.dp2px(view.itemView.context, 50f)
            startParams.height =
                DensityUtils.dp2px(view.itemView.context, 50f)
            view.videoPlayer.startButton.layoutParams = startParams
            view.itemView.findViewById<FrameLayout>(R.id.iv_video_layout).layoutParams = layoutParams
            view.itemView.findViewById<TextView>(R.id.watched_num).text = "${video.watchCount}人已观看"
            if (view.showLikeLayoutAndWatchCount) {
                view.itemView.findViewById<LinearLayout>(R.id.like_layout).visibility = View.VISIBLE
            } else {
                view.itemView.findViewById<LinearLayout>(R.id.like_layout).visibility = View.INVISIBLE
            }
            // A null URL becomes an empty string before it is passed to setUrl.
            if (video.videoUrl == null) {
                video.videoUrl = ""
            }
            // Each bind makes a new ImageView as the player thumbnail. Glide loads imageUrl into
            // it, showing the placeholder until the image arrives.
            val imageView = ImageView(view.itemView.context)
            Glide.with(imageView)
                .load(video.imageUrl)
                .apply(RequestOptions().placeholder(R.mipmap.placeholder_16v9).fitCenter())
                .transition(DrawableTransitionOptions().crossFade())
                .into(imageView)

            val builder = GSYVideoOptionBuilder()
            // Touch gestures are turned off, automatic rotation is off and fullscreen is locked to
            // landscape, so fullscreen is entered only through the custom button listener set
            // below.
            builder.setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(video.videoUrl)
                .setVideoTitle(video.title)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag(video.title)
                .setFullHideStatusBar(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setEnlargeImageRes(R.mipmap.ifun_screen_enlarge)
                .setShrinkImageRes(R.mipmap.ifun_screen_shrink)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onAutoComplete(url: String?, vararg objects: Any?) {
                        super.onAutoComplete(url, *objects)

                    }

                    override fun onClickResume(url: String?, vararg objects: Any?) {
                        super.onClickResume(url, *objects)
                        mediaPlayerStopper?.invoke()
                    }

                    override fun onClickStartError(url: String?, vararg objects: Any?) {
                        super.onClickStartError(url, *objects)
                    }

                    override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                        super.onClickStartIcon(url, *objects)
                        // The count goes up by one only after the service call succeeds. For
                        // example, "41" becomes "42", and a null or non-numeric count becomes "1".
                        // An IFunListActivity host is given the changed video through
                        // recordUpdatedVideo. The stopper below runs even when there is no
                        // videoId.
                        if (video.videoId != null && video.videoId!!.isNotEmpty()) {
                            view.itemView.context?.let { context ->
                                context.callService(IFunService::class.java, {
                                    it.increaseIFunWatchCount(video.videoId!!)
                                }, {
                                    view.itemView.context?.let { uiContext ->
                                        uiContext.runOnUi {
                                            video.watchCount = (((video.watchCount ?: "0").toIntOrNull()
                                                ?: 0) + 1).toString()
                                            val watchedNum = view.itemView.findViewById<TextView>(R.id.watched_num)
                                            watchedNum.text = "${video.watchCount}人已观看"
                                            (view.itemView.context as? IFunListActivity)?.let {
                                                it.recordUpdatedVideo(video)
                                            }
                                        }
                                    }
                                })
                            }
                        }
                        mediaPlayerStopper?.invoke()
                    }

                    override fun onClickStop(url: String?, vararg objects: Any?) {
                        super.onClickStop(url, *objects)
                    }

                    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                        super.onEnterFullscreen(url, *objects)
                        // Gives the fullscreen player's title view the first callback argument,
                        // cast to String, because the inline title view is hidden.
                        view.videoPlayer.currentPlayer.getTitleTextView()
                            .setText(objects[0] as String)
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
                }).build(view.videoPlayer as StandardGSYVideoPlayer)

            // The inline title and back button are hidden; only the cover and the start and
            // fullscreen buttons remain.
            view.videoPlayer.titleTextView.visibility = View.GONE
            view.videoPlayer.backButton.visibility = View.GONE
            // Replaces the player's own fullscreen handling, so each tap goes through
            // handleBackPress.
            view.videoPlayer.fullscreenButton.setOnClickListener { handleBackPress(view, view.videoPlayer as StandardGSYVideoPlayer) }
            view.itemView.setOnClickListener { detailOpenClick(view, video, activityStarter, mediaPlayerStopper) }
        }

        private fun handleBackPress(view: FunVideoItemView, player: StandardGSYVideoPlayer) {
            // Set again on each fullscreen tap, overwriting the earlier callback. While in
            // fullscreen, a back press leaves it and returns true; otherwise it returns false so
            // normal back handling goes on.
            view.backDetermineListener?.callback = {
                if (view.videoPlayer != null && view.videoPlayer.isIfCurrentIsFullscreen) {
                    view.videoPlayer.onBackFullscreen()
                    true
                } else {
                    false
                }
            }
            // Fullscreen is entered only when DensityUtils allows it, but the back callback above
            // is installed either way.
            if (DensityUtils.canEnterFullscreen(view.itemView.context)) {
                player.startWindowFullscreen(view.itemView.context, false, true)
            }
        }

        /**
         * Same as pauseVideo, but also shows the start button again so the user can resume.
         */
        fun pauseAndShowStart(view: FunVideoItemView) {
            view.playing = false
            view.videoPlayer.onVideoPause()
            view.showStartButton()
        }

        fun pauseVideo(view: FunVideoItemView) {
            view.playing = false
            view.videoPlayer.onVideoPause()
        }

        fun release(view: FunVideoItemView) {
        }

        fun onDetach(view: FunVideoItemView) {
        }

        fun showWatchedNumIfEnabled(view: FunVideoItemView) {
            // Shown only when the card is set to show counts; hideWatchedNum below always hides
            // it.
            if (view.showLikeLayoutAndWatchCount) {
                view.itemView.context.runOnUi {
                    view.itemView.findViewById<TextView>(R.id.watched_num).visibility =
                        View.VISIBLE
                }
            }
        }

        fun hideWatchedNum(view: FunVideoItemView) {
            view.itemView.context.runOnUi {
                view.itemView.findViewById<TextView>(R.id.watched_num).visibility =
                    View.GONE
            }
        }

        private fun detailOpenClick(view: FunVideoItemView, video: IFunVideo, activityStarter: (() -> Unit)?, mediaPlayerStopper: (() -> Unit)?) {
            val context = view.itemView.context
            // Taps are filtered by isClickAllowed. A card without a videoId does nothing, and the
            // stopper does not run.
            if (DensityUtils.isClickAllowed(context)) {
                val videoId = video.videoId
                if (videoId.isNullOrEmpty()) return
                mediaPlayerStopper?.invoke()
                // A supplied starter takes over completely. Otherwise the detail screen opens for
                // a result with the videoId extra, but only when the context is an Activity.
                if (activityStarter != null) {
                    activityStarter.invoke()
                } else {
                    (context as? Activity)?.startActivityForResult(
                        Intent(context, IFunDetailActivity2::class.java)
                            .putExtra("videoId", video.videoId),
                        // 详情页请求码
                        16388
                    )
                }
            }
        }

        fun updateLikeState(view: FunVideoItemView, iFunVideo: IFunVideo, needAnimation: Boolean) {
            // A null or empty count is shown as "0".
            var likeCount = iFunVideo.likeCount
            if (TextUtils.isEmpty(likeCount)) {
                likeCount = "0"
            }
            val likeNumView = view.itemView.findViewById<TextView>(R.id.tv_like_num)
            likeNumView.text = likeCount
            if (needAnimation) {
                // Cancelling stops any animation still running from an earlier tap before a new
                // file is loaded.
                view.itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.cancelAnimation()

                // Hides the static icon and shows the Lottie view. Old listeners are removed so
                // repeated taps don't stack `finish` calls. `finish` runs when the animation ends
                // or is cancelled.
                fun doAnimation(animationFile: String, finish: () -> Unit) {
                    view.itemView.findViewById<ImageView>(R.id.like_image_view).invisible()
                    view.itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.let { it.visible() }
                    view.itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.setAnimation(animationFile)
                    view.itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.removeAllAnimatorListeners()
                    view.itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animation: Animator) {
                            finish()
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            finish()
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }
                    })
                    view.itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.playAnimation()
                }

                // isLiked has already been flipped by the click handler, so a video that is now
                // unliked plays the unlike animation. The text colour changes at once, but the
                // icon changes only when the animation finishes.
                if (iFunVideo.isLiked != true) {
                    doAnimation("unlike.json") {
                        view.itemView?.context?.let {
                            it.runOnUi {
                                view.itemView.findViewById<ImageView>(R.id.like_image_view).visible()
                                view.itemView.findViewById<ImageView>(R.id.like_image_view)
                                    .setImageResource(R.mipmap.like_ifun_uncheck2)
                                view.itemView.findViewById<LottieAnimationView>(R.id.imageCover).gone()
                            }
                        }
                    }
                    view.itemView.findViewById<TextView>(R.id.tv_like_num)
                        .setTextColor(Color.parseColor("#888888"))
                } else {
                    doAnimation("like.json") {
                        view.itemView?.context?.let {
                            it.runOnUi {
                                view.itemView.findViewById<ImageView>(R.id.like_image_view).visible()
                                view.itemView.findViewById<ImageView>(R.id.like_image_view)
                                    .setImageResource(R.mipmap.like_ifun_check2)
                                view.itemView.findViewById<LottieAnimationView>(R.id.imageCover).gone()
                            }
                        }
                    }
                    view.itemView.findViewById<TextView>(R.id.tv_like_num)
                        .setTextColor(Color.parseColor("#FF726E"))
                }
            } else {
                // The path without animation sets only the icon and colour and does not touch the
                // Lottie view's visibility.
                if (iFunVideo.isLiked != true) {
                    view.itemView.findViewById<ImageView>(R.id.like_image_view)
                        .setImageResource(R.mipmap.like_ifun_uncheck2)
                    view.itemView.findViewById<TextView>(R.id.tv_like_num)
                        .setTextColor(Color.parseColor("#888888"))
                } else {
                    view.itemView.findViewById<ImageView>(R.id.like_image_view)
                        .setImageResource(R.mipmap.like_ifun_check2)
                    view.itemView.findViewById<TextView>(R.id.tv_like_num)
                        .setTextColor(Color.parseColor("#FF726E"))
                }
            }
        }
    }

    companion object {
        private const val ACTION_ID = "one_action_id"
    }
}
