/*
 * Shows an IELTS part 2 question and answer, both read from intent extras, next to a GSY video
 * player that plays the answer audio over a thumbnail image. onCreate fills the text views, sizes
 * the player to a widescreen ratio once layout is done, and then sets up the player through
 * setupVideoPlayer. One lazily fetched AudioManager and one listener serve both tasks: audio focus
 * is requested when playback resumes and given up in onPause. The back key never closes the
 * screen; only the close icon does, and onDestroy releases all players.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import kotlinx.android.synthetic.main.activity_ielts_jjpart2_dialog.*

class IeltsJJPart2DialogActivity : AppCompatActivity() {
    // Set in setupVideoPlayer and kept after build.
    private var videoOptionBuilder: GSYVideoOptionBuilder? = null
    // Fetched on the first requestAudioFocus call, so abandonAudioFocus does nothing until focus
    // has been requested.
    private var audioManager: AudioManager? = null

    // These fields default to empty and are overwritten from intent extras in onCreate before
    // setupVideoPlayer reads audioUrl, audioTitle and answerVideoImageUrl.
    private var question = ""
    private var answer = ""
    private var audioUrl = ""
    private var audioTitle = ""
    private var answerVideoImageUrl = ""
    // This same instance must be passed to abandonAudioFocus to release the focus that was
    // requested with it.
    var audioListener: AudioManager.OnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener {
        // focus changes are ignored
    }

    // Requests full gain on the music stream. Any exception is printed and swallowed, so playback
    // goes on without focus.
    private fun requestAudioFocus(context: Context) {
        try {
            if (null == audioManager) {
                audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(
                audioListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    private fun loadImage(imageView: ImageView, videoImageUrl: String) {
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(this).load(videoImageUrl).into(imageView)
    }

    // Opens the fullscreen window only when DensityUtils allows it; otherwise a click on the
    // fullscreen button does nothing.
    private fun startFullscreenIfAllowed(player: StandardGSYVideoPlayer) {
        if (DensityUtils.isFullscreenAllowed(this)) {
            player.startWindowFullscreen(this, false, true)
        }
    }

    // The thumbnail loads into a new ImageView that is handed to the builder, and build(video)
    // applies every option to the player from the layout.
    private fun setupVideoPlayer() {
        val imageView = ImageView(this)
        loadImage(imageView, answerVideoImageUrl)
        videoOptionBuilder = GSYVideoOptionBuilder()
        videoOptionBuilder!!
            .setReleaseWhenLossAudio(false)
            .setThumbImageView(imageView)
            .setUrl(audioUrl)
            .setIsTouchWiget(false)
            .setCacheWithPlay(true)
            .setRotateViewAuto(false)
            .setLockLand(true)
            .setFullHideStatusBar(true)
            .setShowFullAnimation(true)
            .setNeedLockFull(true)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                }

                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                }

                override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                    super.onEnterFullscreen(url, *objects)
                    // The fullscreen window is a separate player, so the title is set on
                    // currentPlayer, not on the inline player whose title view is hidden.
                    video.currentPlayer.titleTextView.text = audioTitle
                }

                override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                    super.onClickStartIcon(url, *objects)
                }

                override fun onClickStop(url: String?, vararg objects: Any?) {
                    super.onClickStop(url, *objects)
                }

                override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
                    super.onClickStopFullscreen(url, *objects)
                }

                override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
                    // Focus is requested again before resuming because onPause gives it up.
                    requestAudioFocus(this@IeltsJJPart2DialogActivity)
                    super.onClickResumeFullscreen(url, *objects)
                }

                override fun onClickResume(url: String?, vararg objects: Any?) {
                    requestAudioFocus(this@IeltsJJPart2DialogActivity)
                    super.onClickResume(url, *objects)
                }

            })
            .build(video)
        // In inline mode the title and back button are hidden. Fullscreen is reached only through
        // startFullscreenIfAllowed.
        video.titleTextView.visibility = View.GONE
        video.backButton.visibility = View.GONE
        video.fullscreenButton.visibility = View.VISIBLE
        video.fullscreenButton.setOnClickListener {
            startFullscreenIfAllowed(video)
        }
    }

    fun abandonAudioFocus() {
        if (null != audioManager) {
            audioManager?.abandonAudioFocus(audioListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_jjpart2_dialog)

        question = intent.getStringExtra("question")
        answer = intent.getStringExtra("answer")
        audioUrl = intent.getStringExtra("audioUrl")
        audioTitle = intent.getStringExtra("audioTitle")
        answerVideoImageUrl = intent.getStringExtra("answerVideoImageUrl")

        iv_close.setOnClickListener {
            finish()
        }

        tv_question.text = question
        tv_answer.text = answer


        // Posted so the width is measured first. The height is width divided by 1.77; for example,
        // a width of 1080 px gives 610 px.
        video.post {
            val tempHeight = (video.width.toDouble() / 1.77).toInt()
            val layoutParams = video.layoutParams
            layoutParams.height = tempHeight
            video.layoutParams = layoutParams
        }
        setupVideoPlayer()
    }

    // The first back press in fullscreen leaves fullscreen. Otherwise back is consumed and
    // ignored, and repeated key events fall through to super.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            //监听到返回按钮点击事件
            if (video.isIfCurrentIsFullscreen) {
                video.onBackFullscreen()
            }

            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every GSY player, including any fullscreen instance.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses before focus is given up. The resume callbacks request focus again.
        video.onVideoPause()
        abandonAudioFocus()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }
}
