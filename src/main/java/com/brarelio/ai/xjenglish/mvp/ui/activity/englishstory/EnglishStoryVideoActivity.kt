/*
 * Plays one story video, taken from the launching intent's videoUrl extra, in a GSY player that
 * switches to window full screen as soon as it is set up. onCreate marks the window secure and
 * calls setupVideoPlayer only when the URL is non-empty. setupVideoPlayer applies the options to
 * the layout's player, wires its buttons and then calls startFullScreen, which gives the
 * full-screen player its own back button and cover. Both onStop and onDestroy release all GSY
 * videos.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.ImageView
import android.support.v7.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.onClick
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.showToastWithDefaults
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class EnglishStoryVideoActivity : AppCompatActivity() {
    private var player: MediaPlayer = MediaPlayer()
    private var playerBuilder = GSYVideoOptionBuilder()
    /**
     * Read lazily on first access, so the intent is read only once; null when the extra is
     * missing.
     */
    val videoUrl: String? by lazy {
        intent.getStringExtra("videoUrl")
    }
    val coverUrl: String? by lazy {
        intent.getStringExtra("coverUrl")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_english_story_video)

        // 禁止截屏和录屏
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // With a null or empty URL nothing is built, so the layout's player gets no options,
        // callbacks or full-screen switch.
        videoUrl?.takeIf { it.isNotEmpty() }?.let {
            setupVideoPlayer()
        }
    }

    private fun setupVideoPlayer() {
        Log.i("tag", "url============$videoUrl")
        // setStartAfterPrepared(true) starts playback once the source is prepared, and build
        // applies every option in this chain to the player view.
        playerBuilder
            .setIsTouchWiget(false)
            .setUrl(videoUrl)
            .setThumbImageView(buildCoverView(this)) // 设置封面
            .setCacheWithPlay(true)
            .setRotateViewAuto(false)
            .setLockLand(true)
            .setFullHideStatusBar(true)
            .setShowFullAnimation(true)
            .setNeedLockFull(true)
            .setStartAfterPrepared(true)
            .build(findViewById<MyGSYVideoPlayer>(R.id.videoPlayer))
        findViewById<MyGSYVideoPlayer>(R.id.videoPlayer).backButton.onClick {
            this@EnglishStoryVideoActivity.finish()
        }
        findViewById<MyGSYVideoPlayer>(R.id.videoPlayer).fullscreenButton.onClick {
            startFullScreen(findViewById<MyGSYVideoPlayer>(R.id.videoPlayer))
        }

        val videoPlayer = findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)
        // Full screen is entered right away, before the callback is attached, so the first thing
        // shown is the full-window player rather than the inline one.
        startFullScreen(videoPlayer)
        videoPlayer.setVideoAllCallBack(object : GSYSampleCallBack() {

            override fun onClickResume(url: String?, vararg objects: Any) {
                super.onClickResume(url, *objects)

            }

            override fun onPlayError(url: String?, vararg objects: Any) {
                // The toast is shown before GSY's own error handling runs.
                this@EnglishStoryVideoActivity.showToastWithDefaults("视频播放失败")
                super.onPlayError(url, *objects)
            }

            override fun onPrepared(url: String?, vararg objects: Any) {
                super.onPrepared(url, *objects)

            }
        })


    }

    private fun startFullScreen(player: StandardGSYVideoPlayer) {

        runIfActivityAlive {
            player.startWindowFullscreen(this, false, true)
            // The full-screen player gets its own back handler and cover; its back press finishes
            // the whole activity instead of returning to the inline view.
            player.fullWindowPlayer?.apply {
                backButton?.onClick {
                    finish()
                }
                setThumbImageView(buildCoverView(this@EnglishStoryVideoActivity))
            }
        }
    }

    /**
     * A new ImageView is built on each call, so the inline and full-screen players each get their
     * own instance. When coverUrl is null the view stays blank and fully opaque; otherwise Glide
     * loads the cover into it at half opacity.
     */
    private fun buildCoverView(context: EnglishStoryVideoActivity) = ImageView(context).apply {
        coverUrl?.let {
            Glide.with(context)
                .load(it)
                .into(this)
            alpha = 0.5f
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
        // 调用GSY Video播放器的释放方法
        GSYVideoManager.releaseAllVideos() //释放所有
    }

    /**
     * releaseAllVideos runs here as well as in onDestroy, so leaving the screen stops and frees
     * playback without waiting for destruction.
     */
    override fun onStop() {
        super.onStop()
        // 调用GSY Video播放器的释放方法
        GSYVideoManager.releaseAllVideos() //释放所有
    }
}
