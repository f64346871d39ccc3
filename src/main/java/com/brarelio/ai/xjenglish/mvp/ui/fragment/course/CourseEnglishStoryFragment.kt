/*
 * Shows a course page with a list of English story seasons and a looping topic video drawn onto a
 * TextureView. Each onResume calls loadData, which fetches page info, fills the badge, card and
 * adapter, and waits for the texture surface before preparing the MediaPlayer asynchronously.
 * Whether the video plays is decided only in syncPlayback: it needs the surface, a prepared player
 * and a URL, and it plays only while the user-visible hint, the started state and the
 * BooleanListener flag are all true. A new surface replaces the player and clears its state, so
 * the source is set again afterwards.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseEnglishStoryBean
import com.brarelio.ai.xjenglish.mvp.state.BooleanListener
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory.EnglishStoryTestListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetStateListener
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetStateReceiver
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetUtils
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomDragViewGroup
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver

/**
 * Receives an outside visibility flag through BooleanListener, in addition to the lifecycle and
 * user-visible-hint callbacks.
 */
class CourseEnglishStoryFragment : Fragment(),BooleanListener {

    /**
     * Set in onViewCreated. It must be registered before loadData runs, because showLoadingView
     * reads this lateinit field.
     */
    lateinit var loadService: LoadService<*>

    var adapter: CourseEnglishStoryAdapter? = null
        private set
    var h5Url: String? = null
    /**
     * Starts empty and is handed to the adapter. Loaded data then replaces it through setNewData.
     */
    private val seasonList = ArrayList<CourseEnglishStoryBean.SeasonListBean>()
    /**
     * Set on each season click, either to the last watched video or to the first video. If the
     * clicked season has no videos, the previous value is kept.
     */
    var videoId = 0

    /**
     * Starts true, so the video begins silent until mute_iv is tapped.
     */
    var muted = true
        private set

    /**
     * surfaceAvailable is driven by the texture listener. playerPrepared is driven by the prepared
     * callback. playerError stops finish() from preparing again until a new surface clears it.
     */
    var surface: Surface? = null
    var surfaceAvailable = false
    var playerPrepared = false
    var playerError = false
    private var netListener: NetStateListener? = null

    /**
     * syncPlayback plays only when all three are true. Any one of them being false makes it pause.
     */
    private var userVisible = false
    private var started = false
    private var fragmentVisible=false

    /**
     * Looks the view up on each run, so it does nothing once the view is gone.
     */
    private val hideHintRunnable = Runnable {
        view?.findViewById<TextView>(R.id.mobile_hint_tv)?.let {
            CommonUtils.hide(it)
        }
    }
    /**
     * Holds the URL currently assigned to the player. It is cleared when a new surface arrives, so
     * finish() sets the data source again.
     */
    var videoUrl = ""
    var player = MediaPlayer()
    override fun onValueChanged(value: Boolean) {
        fragmentVisible=value
        syncPlayback()
    }
    /**
     * 视频变换
     */
    private fun applyTextureTransform(videoWidth: Int, videoHeight: Int) {

        // TextureView stretches each frame to fill the view. Scaling by video size over view size
        // undoes that stretch, so the content takes the video's own pixel size.
        val scaleX = videoWidth / requireView().findViewById<TextureView>(R.id.texture_view).width.toFloat()

        val scaleY = videoHeight / requireView().findViewById<TextureView>(R.id.texture_view).height.toFloat()

        // These are the ratios of view to video. Picking the smaller one later fits the whole
        // frame inside the view.
        val viewTransformRatioX = requireView().findViewById<TextureView>(R.id.texture_view).width.toFloat() / videoWidth.toFloat()

        val viewTransformRatioY = requireView().findViewById<TextureView>(R.id.texture_view).height.toFloat() / videoHeight.toFloat()

        val matrix = Matrix()

        // Combined with the preScale, this places the video-sized content centred in the view.
        matrix.preTranslate(
            (requireView().findViewById<TextureView>(R.id.texture_view).width - videoWidth) / 2f,
            (requireView().findViewById<TextureView>(R.id.texture_view).height - videoHeight) / 2f
        )
        matrix.preScale(scaleX, scaleY)

        // Example: a 1000x500 view and a 1920x1080 video give ratio X 0.52 and ratio Y 0.463.
        // Ratio Y is used, so the video shows at about 889x500, centred with about 55 px bars on
        // each side.
        if (viewTransformRatioX >= viewTransformRatioY) {
            matrix.postScale(
                viewTransformRatioY,
                viewTransformRatioY,
                requireView().findViewById<TextureView>(R.id.texture_view).width / 2f,
                requireView().findViewById<TextureView>(R.id.texture_view).height / 2f
            )
        } else {
            matrix.postScale(
                viewTransformRatioX,
                viewTransformRatioX,
                requireView().findViewById<TextureView>(R.id.texture_view).width / 2f,
                requireView().findViewById<TextureView>(R.id.texture_view).height / 2f
            )
        }
        requireView().findViewById<TextureView>(R.id.texture_view).setTransform(matrix)
        requireView().findViewById<TextureView>(R.id.texture_view).postInvalidate()
    }

    /**
     * Always stores the flag and swaps the icon. The volume is changed only after the player is
     * prepared, because syncPlayback calls this again before playing.
     */
    private fun applyMute(muted: Boolean) {
        this.muted = muted
        if (this.muted) {
            requireView().findViewById<ImageView>(R.id.mute_iv).setImageResource(R.mipmap.icon_mute_english_story)
            if (!playerPrepared) return
            try {
                player.setVolume(0f, 0f)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            requireView().findViewById<ImageView>(R.id.mute_iv).setImageResource(R.mipmap.icon_unmute_english_story)
            if (!playerPrepared) return
            try {
                val am = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
                player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // Follows the system music level. For example, a stream volume of 7 with a maximum
                // of 15 gives 0.467 on both channels.
                val vol = am.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
                player.setVolume(vol, vol)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 设置视图
     */
    private fun setupViews() {
        requireView().findViewById<TextureView>(R.id.texture_view).surfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                // Releases the old player and builds a new one for each new surface, clearing the
                // prepared, error and URL state so that the next finish() loads the source onto
                // this player.
                override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                    surface = Surface(surfaceTexture)
                    surfaceAvailable = true
                    player.release()
                    player = MediaPlayer()
                    playerPrepared = false
                    playerError = false
                    videoUrl = ""
                    player.setSurface(surface)
                    player.reset()
                }

                override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture?): Boolean {
                    // Once this is false, syncPlayback returns early and startWhenSurfaceReady
                    // keeps waiting.
                    surfaceAvailable = false
                    player.release()
                    surfaceTexture?.release()
                    return true
                }

                override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture?, width: Int, height: Int) {
                    // Only re-transforms when the video and view sizes are all positive, so
                    // applyTextureTransform never divides by zero.
                    if (playerPrepared && player.videoWidth > 0 && player.videoHeight > 0 && width > 0 && height > 0) {
                        applyTextureTransform(player.videoWidth, player.videoHeight)
                    }
                }

                override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture?) {}
            }
        netListener = object : NetStateListener() {
            override fun onConnected(type: NetUtils.NetType) {
                // Network changes are ignored until a surface exists.
                if (!surfaceAvailable) return
                try {
                    // A mobile network (CMNET/CMWAP) refreshes the hint, only while the video is
                    // playing.
                    if (type == NetUtils.NetType.MOBILE && player.isPlaying) {
                        updateMobileHint()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun onDisconnected() {}
        }
        // Registered here and removed in onDestroyView.
        NetStateReceiver.addListener(netListener)
        requireView().findViewById<RecyclerView>(R.id.rcy_english_story).layoutManager = LinearLayoutManager(context)
        // The list sits inside the root NestedScrollView, so its own nested scrolling is turned
        // off.
        requireView().findViewById<RecyclerView>(R.id.rcy_english_story).isNestedScrollingEnabled = false
        adapter = CourseEnglishStoryAdapter(R.layout.item_english_story_rcy, seasonList)
        requireView().findViewById<RecyclerView>(R.id.rcy_english_story).adapter = adapter
        adapter?.setOnItemChildClickListener { adapter1, view, position ->
            val seasonListBean = adapter1.data[position] as CourseEnglishStoryBean.SeasonListBean
            if (seasonListBean.videoList.size > 0) {
                // Example: lastWatchVideoId 0 picks videoList[0].videoId. Otherwise it resumes the
                // last watched video.
                videoId = if (seasonListBean.lastWatchVideoId == 0) {
                    seasonListBean.videoList[0].videoId
                } else {
                    seasonListBean.lastWatchVideoId
                }
            }
            when (view.id) {
                R.id.con_english -> {
                    // Opens the web page with currentTime and videoId added as query parameters.
                    // For example, progress 35 and video 12 give ...?currentTime=35&videoId=12.
                    // Other child ids do nothing.
                    startActivity(
                            Intent(context,WebViewActivity::class.java)
                                    .putExtra(WebViewActivity.urlKey(), Uri.parse(h5Url).buildUpon().appendQueryParameter("currentTime",seasonListBean.lastWatchProgressValue.toString()).appendQueryParameter("videoId", videoId.toString()).toString())
                    )
                }
                else -> {
                }
            }
        }

    }

    /*
     *
     *显示加载中视图
     */
    private fun showLoadingView() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    /**
     * 显示成功视图
     */
    private fun showSuccessView() {
        loadService.showSuccess()
    }

    /**
     * 显示失败视图
     */
    private fun showErrorView() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    /**
     * 加载数据
     */
    fun loadData() {
        showLoadingView()
        // The success callback switches to the context's thread before touching views. Failure
        // shows the error view instead.
        CommonUtils.request(
            context,
            CourseAllService::class.java,
            { it.courseListPageInfo() },
            {
                CommonUtils.runOnContext(context) {

                    showSuccessView()


                    h5Url = it.h5Url
                    // Hides the badge when no season questions are unlocked, and otherwise shows
                    // the count.
                    requireView().findViewById<TextView>(R.id.tv_red_point).visibility = if (it.seasonQuesUnlockedCount == 0) View.GONE else View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_red_point).text = it.seasonQuesUnlockedCount.toString()
                    requireView().findViewById<CardView>(R.id.video_card_view)?.setOnClickListener { _ ->
                        val firstVideo = it.seasonList?.firstOrNull()?.videoList?.firstOrNull() ?: return@setOnClickListener
                        context!!.startActivity(Intent(context, WebViewActivity::class.java).putExtra(
                            WebViewActivity.urlKey(),
                            Uri.parse(h5Url).buildUpon().appendQueryParameter("videoId", firstVideo.videoId.toString()).toString()))
                    }
                    // A blank URL hides the video card and skips all player setup.
                    it.topicVideoInfo.url.let {url->
                        if (url==null||url.isNullOrBlank())
                        {
                            requireView().findViewById<CardView>(R.id.video_card_view)?.let { card -> CommonUtils.hide(card) }
                        }else
                        {
                            requireView().findViewById<CardView>(R.id.video_card_view)?.let { card -> CommonUtils.show(card) }
                            fun finish()

                            {
                               context?.let { ctx ->
                                   CommonUtils.runOnContext(ctx) {
                                       try {
                                           requireView().findViewById<ImageView>(R.id.mute_iv).setOnClickListener { applyMute(!muted) }
                                           // Only sets a source when the URL differs and the
                                           // player is neither prepared nor in error. This keeps
                                           // the repeated loadData calls on each resume from
                                           // restarting a video that is already prepared.
                                           if (this.videoUrl != it.topicVideoInfo.url && !playerPrepared && !playerError){
                                               this.videoUrl=it.topicVideoInfo.url
                                               // reset returns the player to the idle state, which
                                               // setDataSource requires.
                                               player.reset()
                                               player.setDataSource(it.topicVideoInfo.url)
                                               player.setOnCompletionListener {
                                                   syncPlayback()
                                               }
                                               player.isLooping = true
                                               // Returning true marks the error as handled, so
                                               // MediaPlayer does not also call the completion
                                               // listener.
                                               player.setOnErrorListener { mp, what, extra ->
                                                   Log.e(this.javaClass.simpleName, "EnglishStory VideoPlayer onError: what=$what, extra=$extra")
                                                   playerError = true
                                                   true
                                               }
                                               // Preparation finishes asynchronously. Only here
                                               // does syncPlayback get past its guard and possibly
                                               // start playback.
                                               player.setOnPreparedListener {
                                                   playerPrepared = true
                                                   playerError = false
                                                   syncPlayback()
                                               }
                                               player.prepareAsync()
                                           }
                                       } catch (e: Exception) {
                                           e.printStackTrace()
                                           // Caught exceptions are also reported to Bugly.
                                           CrashReport.postCatchedException(e)
                                       }
                                   }
                               }
                            }

                            // Retry every 100 ms until the texture surface exists
                            fun startWhenSurfaceReady() {
                                // The retry is posted on the video card. If the card is missing,
                                // the retry never runs.
                                if (!surfaceAvailable) {
                                    requireView().findViewById<CardView>(R.id.video_card_view)?.postDelayed({ startWhenSurfaceReady() },100)
                                    return
                                }
                                finish()
                            }
                            startWhenSurfaceReady()
                        }
                    }
                    adapter?.setNewData(it.seasonList)
                    // The adapter gets the same h5Url that the click handlers use.
                    adapter?.setWebUrl(it.h5Url)



                }



            },
            {
                // The retry callback registered on loadService in onViewCreated calls loadData
                // again.
                showErrorView()
                CommonUtils.runOnContext(context) { }
            })
    }

    /**
     * 播放视频
     */
    fun playVideo() {
        // Asks floating live-room and super-player windows to close before this video starts.
        LocalBroadcastUtils.sendLocalBroadcast(context, Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
                .putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All))
        LocalBroadcastUtils.sendLocalBroadcast(context, Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
                .putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All))
        updateMobileHint()
        player.start()
    }

    /**
     * 移动提示
     */
    fun updateMobileHint() {
        // With no active connection, or a non-mobile one, any pending hide is cancelled and the
        // hint is hidden.
        val networkInfo = (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isConnected) {
            view?.findViewById<TextView>(R.id.mobile_hint_tv)?.removeCallbacks(hideHintRunnable)
            view?.findViewById<TextView>(R.id.mobile_hint_tv)?.let { CommonUtils.hide(it) }
        } else {
            // On mobile data, the hint shows and hides itself after 2000 ms.
            if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                view?.findViewById<TextView>(R.id.mobile_hint_tv)?.let { CommonUtils.show(it) }
                view?.findViewById<TextView>(R.id.mobile_hint_tv)?.postDelayed(hideHintRunnable, 2000)
            } else {
                view?.findViewById<TextView>(R.id.mobile_hint_tv)?.removeCallbacks(hideHintRunnable)
                view?.findViewById<TextView>(R.id.mobile_hint_tv)?.let { CommonUtils.hide(it) }
            }
        }
    }

    /**
     * 同步播放器
     */
    fun syncPlayback() {
        // These guards also keep callers that run before the view exists, such as
        // setUserVisibleHint, away from requireView.
        if (!surfaceAvailable || !playerPrepared) return
        if (videoUrl.isNullOrBlank()) return
        // Example: started and userVisible are true but fragmentVisible is false, so the video
        // pauses.
        if (!userVisible || !started || !fragmentVisible) {
            try {
                if (player.isPlaying) player.pause()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (userVisible && started && fragmentVisible) {
            // Reapplies the volume first, because a newly created player has not had it set.
            applyMute(muted)
            try {
                if (!player.isPlaying&&playerPrepared) {
                    playVideo()
                    // Every resume of playback starts the video again from the beginning.
                    player.seekTo(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_course_english_story, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the listener that setupViews added.
        NetStateReceiver.removeListener(netListener)
        netListener = null
        try {
            player.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // Data is fetched again on each resume, not only on first display.
        loadData()
    }

    override fun onStart() {
        super.onStart()
        // onStart and onStop flip started and let syncPlayback decide whether to play or pause.
        started = true
        syncPlayback()
    }

    override fun onStop() {
        super.onStop()
        started = false
        syncPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wraps root_layout with loading and error states, showing loading by default. This must
        // happen before loadData can run.
        loadService= LoadSir.Builder().addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .setDefaultCallback(LoadingCallback::class.java).build().register(requireView().findViewById<NestedScrollView>(R.id.root_layout)) {
                    loadData()
                }
        setupViews()
        // Opens the story test list activity.
        requireView().findViewById<CustomDragViewGroup>(R.id.custom_flag_view).setOnClickListener {
            startActivity(Intent(activity, EnglishStoryTestListActivity::class.java))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can arrive before the view exists. syncPlayback's surface guard then returns
        // without touching the views.
        userVisible = isVisibleToUser
        syncPlayback()
    }

}
