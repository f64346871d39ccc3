/*
 * Binds one IFunVideo to a list item: title, tags, like state, watch count, a 16:9 video player
 * with a cover image, and click handlers. Implementers supply the view fields and the
 * setIFunVideo, setPlaying and start-button hooks; the default methods do the rest. setView has to
 * run before the playback methods, because it assigns videoPlayer from the item layout and wires
 * all listeners. Like and watch-count changes go through IFunService requests, change the same
 * IFunVideo object in place, and then redraw the views. The optional mediaPlayerStopper runs
 * whenever this item starts or resumes playback or opens the detail page.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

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
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.app.utils.showToastWithDefaults
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder
import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunDetailActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunListActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

interface AbstractIFunItemView {

    companion object

    /**
     * enterFullscreen replaces this holder's callback; the callback returns true only when it
     * handled back by leaving fullscreen. When the holder is null, no back handling is installed.
     */
    val backDetermineListener: BooleanCallbackHolder?

    val itemView: View
    /**
     * setView reassigns this from the item layout on every bind, and startPlayback, pausePlayback
     * and enterFullscreen act on whatever it currently holds.
     */
    var videoPlayer: MyGSYVideoPlayer

    /**
     * When false, like_layout is made INVISIBLE, so it keeps its space, and showWatchCount does
     * nothing.
     */
    val showLikeLayoutAndWatchCount: Boolean

    /**
     * A null video returns at once, so the views keep whatever an earlier bind left in them. A
     * non-null activityStarter replaces the default detail-page launch.
     */
    fun setView(
        video: IFunVideo?,
        width: Int,
        activityStarter: (() -> Unit)?=null,
        mediaPlayerStopper: (() -> Unit)? = null
    ) {
        if (video == null) {
            return
        }
        setIFunVideo(video)
        itemView.findViewById<TextView>(R.id.tv_title).text = video.title
        val tags = video.tags
        // Tags are split on single spaces and joined with "/" after one leading "#": "a b c"
        // becomes "#a/b/c", and "a  b" gives "#a//b". Null tags set null text.
        itemView.findViewById<TextView>(R.id.tag_view).text = tags?.split(Regex(" "))?.joinToString(prefix = "#", separator = "/") { it.toString() }


        // Clears any like animation left on this view and shows the static icon again, so
        // setLikeIconAndNum below draws the resting state.
        itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.cancelAnimation()
        itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.makeGone()
        itemView.findViewById<ImageView>(R.id.like_image_view).makeVisible()

        // The listener captures this video, so the next bind replaces it with one for the new
        // video.
        itemView.findViewById<LinearLayout>(R.id.like_layout).setOnClickListener { view -> onLikeClick(video, view) }
        //点赞


        setLikeIconAndNum(video, false)
        videoPlayer = itemView.findViewById(com.tencent.liteav.demo.play.R.id.iv_video)
        // Example: a width of 1080 gives 1080 * 1080 / 1920 = 607 after integer division.
        val layoutParams = itemView.findViewById<FrameLayout>(R.id.iv_video_layout).layoutParams
        //按16:9设置高度
        layoutParams.height = width * 1080 / 1920

        // The player's start button is forced to a 50dp square on every bind.
        val startLayoutParams= videoPlayer.startButton.layoutParams
        startLayoutParams.width= DensityUtils.dpToPx(itemView.context, 50f)
        startLayoutParams.height= DensityUtils.dpToPx(itemView.context, 50f)
        videoPlayer.startButton.layoutParams = startLayoutParams

        itemView.findViewById<FrameLayout>(R.id.iv_video_layout).layoutParams = layoutParams
        itemView.findViewById<TextView>(R.id.watched_num).text = "${video.watchCount}人已观看"
        if (showLikeLayoutAndWatchCount) {
            itemView.findViewById<LinearLayout>(R.id.like_layout).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(R.id.like_layout).visibility = View.INVISIBLE

        }
        // This writes the empty string back into the shared video object, so later readers of
        // videoUrl see "" and not null.
        if (video.videoUrl == null) {
            video.videoUrl = ""
        }
        //增加封面
        val imageView = ImageView(itemView.context)

        // A fresh cover ImageView is made on each bind, filled by Glide with a placeholder and
        // cross-fade, and handed to the player as its thumbnail.
        Glide.with(imageView).load(video.imageUrl)
            .apply(RequestOptions().placeholder(R.mipmap.ai_iv).fitCenter()).transition(DrawableTransitionOptions().crossFade()).into(imageView)

        // Touch gestures on the small player are off, playback caches while playing, fullscreen is
        // locked to landscape, and the title serves as the play tag.
        GSYVideoOptionBuilder().setIsTouchWiget(false)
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
            .setEnlargeImageRes(R.mipmap.ali_quanping)
            .setShrinkImageRes(R.mipmap.ali_tuichuquanping)

            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any) {
                    super.onPrepared(url, *objects)

                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                }

                // When the start icon is clicked, a watch-count increment is sent only if videoId
                // is non-empty. mediaPlayerStopper runs either way, without waiting for the
                // request.
                override fun onClickStartIcon(url: String?, vararg objects: Any) {
                    super.onClickStartIcon(url, *objects)
                    if (!video.videoId.isNullOrEmpty()) {
                        itemView.context?.sendRequestFullWithDefaults(
                            IFunService::class.java,
                            { iFunService -> iFunService.increaseIFunWatchCount(video.videoId!!) },
                            {
                                itemView.context?.runIfContextAlive {
                                    // The count is parsed as Int, and null or non-numeric values
                                    // count as 0: "12" becomes "13", null or "abc" becomes "1".
                                    video.watchCount =
                                        (((video.watchCount ?: "0").toIntOrNull()
                                            ?: 0) + 1).toString() //播放量+1

                                    itemView.findViewById<TextView>(R.id.watched_num).text =
                                        "${video.watchCount}人已观看"
                                    // Only a list-activity host is told about the changed video.
                                    if (itemView.context is IFunListActivity)
                                        (itemView.context as IFunListActivity).recordUpdatedVideo(video)
                                }
                            })
                    }
                    mediaPlayerStopper?.invoke()
                }

                // Other audio is stopped as soon as preparing begins, as well as on start and
                // resume clicks.
                override fun onStartPrepared(url: String?, vararg objects: Any) {
                    super.onStartPrepared(url, *objects)
                    mediaPlayerStopper?.invoke()

                }

                override fun onAutoComplete(url: String?, vararg objects: Any) {
                    super.onAutoComplete(url, *objects)


                }

                override fun onEnterFullscreen(url: String?, vararg objects: Any) {
                    super.onEnterFullscreen(url, *objects)
                    // Copies the first callback argument into the fullscreen player's title, since
                    // the small player's title view is hidden.
                    videoPlayer.currentPlayer.titleTextView.text = objects[0] as String

                }

                override fun onClickStartError(url: String?, vararg objects: Any) {
                    super.onClickStartError(url, *objects)

                }

                override fun onClickStop(url: String?, vararg objects: Any) {
                    super.onClickStop(url, *objects)


                }

                override fun onClickResume(url: String?, vararg objects: Any) {
                    super.onClickResume(url, *objects)
                    mediaPlayerStopper?.invoke()

                }
            }).build(videoPlayer)

        videoPlayer.titleTextView.visibility = View.GONE //隐藏返回键和title
        videoPlayer.backButton.visibility = View.GONE

        //全屏按钮
        videoPlayer.fullscreenButton.setOnClickListener { videoView ->
            onFullscreenClick(videoView)
        }
        //增加点击后进入详情页面
        val onClickListener: (View) -> Unit = { v ->
            val context = itemView.context
            if (DensityUtils.canOpenDetail(context)) {
                // Opening the detail page needs both DensityUtils.canOpenDetail and a non-empty
                // videoId, and playback elsewhere is stopped first.
                if (!video.videoId.isNullOrEmpty()) {
                    mediaPlayerStopper?.invoke()

                    // Without an activityStarter, the default opens IFunDetailActivity2 for a
                    // result with the videoId extra, and only when the context is an Activity.
                    if (activityStarter != null)
                        activityStarter.invoke()
                    else (context as? Activity)?.startActivityForResult(
                        Intent(
                            context,
                            IFunDetailActivity2::class.java
                        ).putExtra("videoId", video.videoId), 16388)
                }
            }
        }
        // Clicks go through onItemClick so that each one is also tracked.
        itemView.setOnClickListener { view -> onItemClick(onClickListener, view) }
    }


    /**
     * Empty hooks that implementers may override.
     */
    fun onAttach() {

    }

    fun onDetach() {

    }

    fun setIFunVideo(iFunVideo: IFunVideo)

    /**
     * Every GSY-managed video is released first, so only this item plays; then it is marked
     * playing, started, and its start button hidden.
     */
    fun startPlayback() {
        GSYVideoManager.releaseAllVideos()
        setPlaying(true)
        videoPlayer.startAfterPrepared()
        hideStartButton()

    }
    fun hideStartButton()

    fun showStartButton()

    fun setPlaying(playing: Boolean)

    /**
     * Unlike pauseAndShowStart, this leaves the start button as it was.
     */
    fun pausePlayback() {
        setPlaying(false)
        videoPlayer.onVideoPause()
    }

    fun pauseAndShowStart() {
        setPlaying(false)
        videoPlayer.onVideoPause()
        showStartButton()
    }

    /**
     * Shown only when showLikeLayoutAndWatchCount is true, while hideWatchCount always hides. Both
     * are skipped when the context is no longer alive.
     */
    fun showWatchCount() {
        if (showLikeLayoutAndWatchCount)
            itemView.context.runIfContextAlive { itemView.findViewById<TextView>(R.id.watched_num).visibility = View.VISIBLE }
    }

    fun hideWatchCount() {
        itemView.context.runIfContextAlive { itemView.findViewById<TextView>(R.id.watched_num).visibility = View.GONE }
    }

    /**
     * A null video is ignored. Only the like state, without animation, and the watch count are
     * redrawn; the title, cover and player keep their earlier bind.
     */
    fun refreshVideo(iFunVideo: IFunVideo?) {
        if (iFunVideo != null) {
            setIFunVideo(iFunVideo)
            setLikeIconAndNum(iFunVideo, false)
            itemView.findViewById<TextView>(R.id.watched_num).text = "${iFunVideo.watchCount}人已观看"

        }
    }

    /**
     * 设置点赞的数量和已经是已经点过和样式
     */
    fun setLikeIconAndNum(iFunVideo: IFunVideo, needAnimation: Boolean) {

        // An empty or null likeCount shows "0". A null isLiked counts as not liked: grey #888888
        // text and the unliked icon, while liked gets #FF726E.
        itemView.context.runIfContextAlive {
            val likeCount = iFunVideo.likeCount
            var likeNum = if (TextUtils.isEmpty(likeCount)) {
                "0"
            } else {
                likeCount
            }
            itemView.findViewById<TextView>(R.id.tv_like_num).text = likeNum
            //变色，变形
            if (needAnimation) {
                // Cancelling here fires the previous AnimatorEndListener, since its listeners are
                // only removed later in doAnimation. Its finish restores the static icon before
                // the new animation shows the Lottie view again.
                itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.let { it.cancelAnimation() }
                // Hides the static icon, plays the named Lottie asset and installs finish as the
                // only listener. finish runs on end or cancel and brings back the static icon with
                // the new image.
                fun doAnimation(animationName: String, finish: () -> Unit) {
                    itemView.findViewById<ImageView>(R.id.like_image_view).makeInvisible()
                    itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.makeVisible()
                    itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.setAnimation(animationName)
                    itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.removeAllAnimatorListeners()
                    itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.addAnimatorListener(AnimatorEndListener(finish))
                    itemView.findViewById<LottieAnimationView>(R.id.imageCover)?.playAnimation()

                }

                // The asset follows the state after the toggle: a video that is now not liked
                // plays "unlike.json".
                if (iFunVideo.isLiked != true) {

                    doAnimation("unlike.json") {
                        itemView?.context?.let {
                            it.runIfContextAlive {
                                itemView.findViewById<ImageView>(R.id.like_image_view).makeVisible()
                                itemView.findViewById<ImageView>(R.id.like_image_view).setImageResource(R.mipmap.unlike_img)
                                itemView.findViewById<LottieAnimationView>(R.id.imageCover).makeGone()

                            }

                        }
                    }


                    // The text colour changes at once, while the icon image changes only when the
                    // animation finishes.
                    itemView.findViewById<TextView>(R.id.tv_like_num).setTextColor(Color.parseColor("#888888"))
                } else {

                    doAnimation("like.json") {
                        itemView?.context?.let {
                            it.runIfContextAlive {
                                itemView.findViewById<ImageView>(R.id.like_image_view).makeVisible()
                                itemView.findViewById<ImageView>(R.id.like_image_view).setImageResource(R.mipmap.like_img)
                                itemView.findViewById<LottieAnimationView>(R.id.imageCover).makeGone()

                            }

                        }

                    }
                    itemView.findViewById<TextView>(R.id.tv_like_num).setTextColor(Color.parseColor("#FF726E"))
                }


            } else {

                if (iFunVideo.isLiked != true) {
                    itemView.findViewById<ImageView>(R.id.like_image_view).setImageResource(R.mipmap.unlike_img)
                    itemView.findViewById<TextView>(R.id.tv_like_num).setTextColor(Color.parseColor("#888888"))
                } else {
                    itemView.findViewById<ImageView>(R.id.like_image_view).setImageResource(R.mipmap.like_img)
                    itemView.findViewById<TextView>(R.id.tv_like_num).setTextColor(Color.parseColor("#FF726E"))
                }


            }
        }


    }

    /**
     * The back callback is installed before entering fullscreen; while the player is fullscreen,
     * back leaves fullscreen and reports it as handled.
     */
    private fun enterFullscreen(player: StandardGSYVideoPlayer) {
        backDetermineListener?.callback = {
            if (videoPlayer != null && videoPlayer.isIfCurrentIsFullscreen) {
                videoPlayer.onBackFullscreen()
                true
            } else {
                false
            }
        }
        // Fullscreen opens only when DensityUtils.canEnterFullscreen allows it.
        if (DensityUtils.canEnterFullscreen(itemView.context)) player.startWindowFullscreen(
            itemView.context,
            false,
            true
        )
    }

    private fun showLikeFailedToast() {
        itemView.context.showToastWithDefaults("点赞失败")
    }

    /**
     * An empty videoId posts a failure toast and sends no request. Otherwise the like is toggled
     * on the server, and the click is tracked right away without waiting for the response.
     */
    @SensorsDataInstrumented
    private fun onLikeClick(video: IFunVideo, view: View) {
        if (TextUtils.isEmpty(video.videoId)) {
            itemView?.post {
                showLikeFailedToast()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        itemView.context?.sendRequestFullWithDefaults(IFunService::class.java, { iFunService ->
            iFunService.setIFunLike(
                video.videoId!!
            )
        }, {
            itemView.context.runIfContextAlive {
                // The count is computed from the old isLiked before it is flipped: "5" while liked
                // becomes "4", and null while unliked becomes "1".
                video.likeCount = ((video.likeCount?.toLongOrNull() ?: 0L) + if (video.isLiked == true) -1 else 1).toString()
                video.isLiked = !(video.isLiked ?: false)
                setLikeIconAndNum(video, true)
            }
        }, { showLikeFailedToast() })
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onFullscreenClick(videoView: View) {
        enterFullscreen(videoPlayer)
        SensorsDataAutoTrackHelper.trackViewOnClick(videoView)
    }

    @SensorsDataInstrumented
    private fun onItemClick(onClickListener: (View) -> Unit, view: View) {
        onClickListener.invoke(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)

    }
}
