/*
 * Shows one video's detail screen: a player sized to a 16:9 strip above a RecyclerView, whose
 * header is the inflated detail content and whose rows are recommendations. onCreate reads videoId
 * and preId from the intent, builds the adapter and the player layout, then requests the detail
 * through IFunApiClient with a DetailResponseCallback; pull-to-refresh releases all videos and
 * repeats that same request. The shared `video` field is changed by like clicks, re-fetched after
 * other activities return, kept across instance state and handed back as the result in finish().
 * Like and dislike views either swap a static icon or play a Lottie animation that hides the icon
 * until it ends or is cancelled.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.ShareUtil
import com.brarelio.ai.xjenglish.app.utils.setFont
import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunDetailWithRecommendResponse
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.model.entity.RecommendedIFun
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback
import com.brarelio.ai.xjenglish.mvp.presenter.aiispace.IFunApiClient
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IFunDetailRecommendAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tencent.connect.common.Constants
import com.tencent.tauth.Tencent

import java.io.Serializable

public class IFunDetailActivity2 : AppCompatActivity() {
    /**
     * Assigned in onCreate; any access before that throws, since it is lateinit.
     */
    lateinit var adapter: IFunDetailRecommendAdapter
    /**
     * Header view inflated in onCreate; every like/dislike lookup goes through it, so calls made
     * before inflation do nothing because of the safe calls.
     */
    var contentView: View? = null
        internal set
    /**
     * Read from the intent with a default of false, then saved and restored with the instance
     * state.
     */
    var fromCourse: Boolean? = null
    /**
     * Still empty when onCreate hands it to the adapter.
     */
    private var recommendedList = ArrayList<RecommendedIFun>()

    /**
     * Built with "0" as its id; onCreate then overwrites videoId with the intent extra.
     */
    var video = IFunVideo("0")
        public set

    /**
     * Display height in pixels, captured in onCreate.
     */
    private var screenHeight = 0
    val playerManager = GSYVideoOptionBuilder()
    val presenter = IFunApiClient()
    private var likedIds = HashSet<Int>()
    private var dislikedIds = HashSet<Int>()
    /**
     * Receives QQ share results in onActivityResult.
     */
    val tencentListener = ShareUtil.QqShareListener()

    /**
     * Runs through CommonUtils.runWithActivity and is reached from other code via the companion's
     * startFullscreen.
     */
    private fun resolveFullBtn(player: StandardGSYVideoPlayer) {
        CommonUtils.runWithActivity(this, {

            player.startWindowFullscreen(this, false, true)
        })
    }


    /**
     * Returns early if the activity is no longer alive. Otherwise it shows likeCount and then
     * either animates or sets a static icon, depending on `animation`.
     */
    internal fun setLikeIconAndNum(video: IFunVideo, animation: Boolean = false) {
        if (!DensityUtils.isAlive(this))
            return
        contentView?.findViewById<TextView>(R.id.tv_like_num)?.setText(video.likeCount)

        if (animation) {
            // Shows the Lottie view in place of the static icon for one play. `finish` runs on end
            // or on cancel, so the icon comes back either way.
            fun doAnimation(animationFile: String, finish: () -> Unit) {
                // Cancelling first fires the previous run's listener, which hides this view and
                // shows the icon. The next lines then hide the icon again and show the view, so
                // this order matters.
                contentView?.findViewById<LottieAnimationView>(R.id.like_animation_view)?.cancelAnimation()
                CommonUtils.hideView(contentView?.findViewById<ImageView>(R.id.like_image_view))

                contentView?.findViewById<LottieAnimationView>(R.id.like_animation_view)?.let { CommonUtils.showView(it) }
                contentView?.findViewById<LottieAnimationView>(R.id.like_animation_view)?.setAnimation(animationFile)
                // Listeners are added on every call. Without this, earlier `finish` lambdas would
                // pile up and run again on later plays.
                contentView?.findViewById<LottieAnimationView>(R.id.like_animation_view)?.removeAllAnimatorListeners()
                contentView?.findViewById<LottieAnimationView>(R.id.like_animation_view)?.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        finish.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        finish.invoke()
                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }
                })
                contentView?.findViewById<LottieAnimationView>(R.id.like_animation_view)?.playAnimation()
            }

            // A null isLiked counts as not liked and plays the unlike animation.
            if (video.isLiked == true) {
                doAnimation("like_white.json", {

                    CommonUtils.hideView(contentView?.findViewById<LottieAnimationView>(R.id.like_animation_view))
                    contentView?.findViewById<ImageView>(R.id.like_image_view)?.let { CommonUtils.showView(it) }

                })
            } else {
                doAnimation("unlike_white.json", {
                    CommonUtils.hideView(contentView?.findViewById<LottieAnimationView>(R.id.like_animation_view))
                    contentView?.findViewById<ImageView>(R.id.like_image_view)?.let { CommonUtils.showView(it) }


                })
            }
        } else {
            val imageVide = contentView?.findViewById<ImageView>(R.id.like_image_view)
            // Stops quietly if the header has no like image.
            imageVide ?: return
            imageVide.setImageResource(if (video.isLiked == true) R.mipmap.like_ifun_detail_checked else R.mipmap.like_ifun_detail_unchecked)
        }
    }

    /**
     * Same flow as setLikeIconAndNum, but for the dislike views and dislikeCount.
     */
    public fun setDislikeIconAndNum(iFunVideo: IFunVideo, animation: Boolean = false) {
        contentView?.findViewById<TextView>(R.id.tv_dis_like_num)?.setText(iFunVideo.dislikeCount)
        if (animation) {
            fun doAnimation(animationFile: String, finish: () -> Unit) {
                contentView?.findViewById<LottieAnimationView>(R.id.dislike_animation_view)?.cancelAnimation()
                CommonUtils.hideView(contentView?.findViewById<ImageView>(R.id.dislike_image_view))
                contentView?.findViewById<LottieAnimationView>(R.id.dislike_animation_view)?.let { CommonUtils.showView(it) }

                contentView?.findViewById<LottieAnimationView>(R.id.dislike_animation_view)?.setAnimation(animationFile)
                contentView?.findViewById<LottieAnimationView>(R.id.dislike_animation_view)?.removeAllAnimatorListeners()
                contentView?.findViewById<LottieAnimationView>(R.id.dislike_animation_view)?.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        finish.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        finish.invoke()
                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }
                })
                contentView?.findViewById<LottieAnimationView>(R.id.dislike_animation_view)?.playAnimation()
            }


            // A null isDisliked counts as not disliked.
            if (iFunVideo.isDisliked == true) {
                doAnimation("bad.json", {
                    CommonUtils.hideView(contentView?.findViewById<LottieAnimationView>(R.id.dislike_animation_view))
                    contentView?.findViewById<ImageView>(R.id.dislike_image_view)?.let { CommonUtils.showView(it) }
                })
            } else {
                doAnimation("unbad.json", {
                    CommonUtils.hideView(contentView?.findViewById<LottieAnimationView>(R.id.dislike_animation_view))
                    contentView?.findViewById<ImageView>(R.id.dislike_image_view)?.let { CommonUtils.showView(it) }
                })
            }
        } else {
            val findViewById = contentView?.findViewById<ImageView>(R.id.dislike_image_view)
            // Static path: shows the checked or unchecked dislike icon without animation.
            findViewById?.setImageResource(if (iFunVideo.isDisliked == true) R.mipmap.unlike_ifun_detail_checked else R.mipmap.unlike_ifun_uncheck2)
        }
    }

    /**
     * Assigned in onCreate before either getIFunDetail call, so the refresh listener reuses this
     * same instance.
     */
    lateinit var callback: ResponseCallback<IFunDetailWithRecommendResponse>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ifun_detail2)
        // This flag is needed for the statusBarColor on the next line to be drawn by the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.BLACK

        val titleTextView = findViewById<TextView>(R.id.ifun_title_textview)
        titleTextView.setFont(Font.poppins_medium)



        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        screenHeight = windowManager.defaultDisplay.height
        // May be null if the extra is missing; it is copied into video.videoId and into both
        // detail requests.
        var videoId = intent.getStringExtra("videoId")
        // A missing preId is sent as "0".
        var preId = intent.getStringExtra("preId") ?: "0"

        fromCourse = intent.getBooleanExtra(CourseListActivity2.KEY_FROM_COURSE, false)

        video.videoId = videoId
        // Inflated with no parent; it only gets attached when the adapter adds it as a header.
        contentView = layoutInflater.inflate(R.layout.layout_ifun_detail_content_header, null)
        // The adapter receives a lambda that releases the top player; the adapter decides when it
        // runs.
        adapter = IFunDetailRecommendAdapter({
            findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)?.release()
        })
        // The header is added before the recommendations so it sits above them.
        adapter.addHeaderView(contentView!!)
        adapter.addRecommends(recommendedList)
        findViewById<RecyclerView>(R.id.ifun_recommend_recycler_view).setAdapter(adapter)
        adapter.notifyDataSetChanged()
        val manager = object : LinearLayoutManager(this) {
            // Rows without their own params fill the list's width and wrap their height.
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        }

        findViewById<RecyclerView>(R.id.ifun_recommend_recycler_view).setLayoutManager(manager)
        // Player height follows a 16:9 frame at full screen width
        val param = findViewById<MyGSYVideoPlayer>(R.id.videoPlayer).layoutParams
        // For example, a 1080-pixel-wide display gives 1080*1080/1920 = 607. Multiplying first
        // keeps precision, and integer division drops the fraction.
        param.height = (windowManager.defaultDisplay.width * 1080) / 1920
        findViewById<MyGSYVideoPlayer>(R.id.videoPlayer).setLayoutParams(param)
        findViewById<MyGSYVideoPlayer>(R.id.videoPlayer).startButton.apply {
            val startParams = layoutParams
            // Makes the start button 50dp square, whatever its layout size was.
            startParams.width = DensityUtils.dp2px(this@IFunDetailActivity2, 50f)
            startParams.height = DensityUtils.dp2px(this@IFunDetailActivity2, 50f)
            layoutParams = startParams
        }
        // Hides the back button and title while the player is shown inline.
        findViewById<MyGSYVideoPlayer>(R.id.videoPlayer).backButton.apply { visibility = View.GONE }
        findViewById<MyGSYVideoPlayer>(R.id.videoPlayer).titleTextView.apply { visibility = View.GONE }

        val onRefresh = findViewById<SwipeRefreshLayout>(R.id.refresh)
        callback = DetailResponseCallback(this, onRefresh, videoId)

        onRefresh?.setOnRefreshListener {
            // Stops any playing video before the reload, so the old clip does not keep running
            // under refreshed content.
            GSYVideoManager.releaseAllVideos()
            // Reuses the videoId and preId read in onCreate, not the current video.videoId.
            presenter.getIFunDetail(this, videoId, preId, callback)

        }

        presenter.getIFunDetail(this, videoId, preId, callback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // QQ share results go to the Tencent SDK with tencentListener.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener)
        } else {
            // Any other result re-fetches the current video by id, so changes made in the child
            // activity show up in `video`. The error handler is empty.
            if (!video.videoId.isNullOrBlank()) {
                CommonUtils.request<IFunService, IFunDetailWithRecommendResponse>(this@IFunDetailActivity2, IFunService::class.java,
                        { it.getIFunById(video.videoId!!, intent.getStringExtra("preId") ?: "0") },
                        { result ->
                            (result!!.iFun as? IFunVideo)?.let { video = it }
                            // finish() calls setResult again with `video`, so that later call
                            // decides what the caller finally receives.
                            setResult(Activity.RESULT_OK, Intent().putExtra("iFunVideo", result.iFun as Serializable))
                        }
                ) {
                }
            }
        }
    }

    override fun finish() {
        // Every exit path returns RESULT_OK with the current `video` under "iFunVideo".
        setResult(Activity.RESULT_OK, Intent().putExtra("iFunVideo", video as Serializable))
        super.finish()
    }

    override fun onBackPressed() {
        // While the player is fullscreen, back only leaves fullscreen and keeps the activity open.
        if (findViewById<MyGSYVideoPlayer>(R.id.videoPlayer) != null && findViewById<MyGSYVideoPlayer>(R.id.videoPlayer).isIfCurrentIsFullscreen()) {
            findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)?.onBackFullscreen()
        } else {
            // Releases all videos before leaving so nothing keeps playing.
            GSYVideoManager.releaseAllVideos()
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onPause() {
        super.onPause()
        // Ends the page-tracking span that onResume starts, keyed by the class's simple name.
        AnalyticsTracker.endPageTrack(this,this.javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this,this.javaClass.simpleName)
    }

    override fun onStop() {
        // The player is released before super.onStop().
        findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)?.release()
        super.onStop()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads back the `video` that onSaveInstanceState stored under "iFunVideo".
        video = savedInstanceState?.getSerializable("iFunVideo") as IFunVideo
        // getBoolean yields false when the key is absent.
        fromCourse=savedInstanceState?.getBoolean(CourseListActivity2.KEY_FROM_COURSE)

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // These keys match the ones read in onRestoreInstanceState.
        outState?.putSerializable("iFunVideo",video )
        outState?.putSerializable(CourseListActivity2.KEY_FROM_COURSE, fromCourse)

    }

    /**
     * 点赞按钮点击监听器
     * 处理点赞相关的业务逻辑
     * @param activity Activity引用，用于访问视频数据和调用API
     */
    class LikeClickListener(private val activity: IFunDetailActivity2) : View.OnClickListener {
        /**
         * Sends the same like request whether the video is liked or not. On success it flips the
         * state locally: likeCount is parsed as a number, with null or non-numeric values treated
         * as 0, then decremented if already liked and incremented otherwise. For example, "12"
         * while liked becomes "11" and isLiked becomes false. It then plays the animation. Success
         * is ignored if the activity is gone.
         */
        override fun onClick(v: View) {
            activity.presenter.likeIFun(activity, activity.video.videoId!!, object : ResponseCallback<Any> {
                override fun onSuccess(data: Any) {
                    if (!DensityUtils.isContextAlive(activity)) return
                    val currentLikes = (activity.video.likeCount?.toLongOrNull() ?: 0L)
                    activity.video.likeCount = (currentLikes + if (activity.video.isLiked == true) -1 else 1).toString()
                    activity.video.isLiked = activity.video.isLiked != true
                    activity.setLikeIconAndNum(activity.video, true)
                }

                override fun onError(e: Throwable) {
                    // On failure only a toast is shown, and the count and state stay unchanged.
                    CommonUtils.showToast(activity, "点赞失败")
                }
            })
        }
    }

    companion object {
        /**
         * Static entry point so code holding the activity and a player can trigger resolveFullBtn.
         */
        fun startFullscreen(activity: IFunDetailActivity2, player: StandardGSYVideoPlayer) = activity.resolveFullBtn(player)
    }
}
