/*
 * Shows a stored splash advertisement, either an image or a video read from one file in the cache
 * directory, then hands off to MainActivity2. onCreate parses the ad JSON from preferences. It
 * drops out when the ad is outside its time window or when a daily ad was already shown today, and
 * otherwise dispatches on contentType to showPicture or showVideo. Both paths log an impression,
 * end the splash with a 3.2-second CountDownTimer, and pass the ad on to openMainActivity when it
 * is tapped. Every failure or skip ends in openMainActivity, which finishes this activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.VideoPlayerException
import com.brarelio.ai.xjenglish.app.utils.AdType
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.tencent.bugly.crashreport.CrashReport

import java.io.File
import java.io.FileInputStream
import java.util.Calendar

class SplashADActivity : Activity() {
    /**
     * Path of the ad file, set first in onCreate; showPicture and showVideo both read it, so they
     * must run after that assignment.
     */
    lateinit var filePath: String
    /**
     * Assigned only inside showPicture or showVideo; the skip handlers check isInitialized before
     * touching it.
     */
    lateinit var timer: CountDownTimer
    /**
     * Created with the activity even when no video plays; onDestroy releases it in every case.
     */
    val mediaPlayer: MediaPlayer = MediaPlayer()
    private val splashDurationMs = 3200L
    var surface: Surface? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_ad)

        this.filePath = cacheDir.absolutePath + "/splashAdFile"
        // Serialized BannerBean under "splash_ad_bean"; null or empty means there is no ad, so the
        // main screen opens at once.
        val s = getString2(this, "splash_ad_bean", null)
        if (s == null || s.length <= 0) {
            openMainActivity()
            return
        }
        try {
            if (s.isNotBlank()) {
                val bannerBean = ArmsUtils.obtainAppComponentFromContext(this).gson().fromJson(s, BannerBean::class.java)
                // A missing start counts as 0 and a missing end as Long.MAX_VALUE, so an absent
                // bound leaves that side of the window open; with a start set and a null end, the
                // ad shows from the start onward indefinitely.
                if ((bannerBean.startTimeMillis ?: 0L) > System.currentTimeMillis() || System.currentTimeMillis() > (bannerBean.endTimeMillis ?: Long.MAX_VALUE)) {
                    openMainActivity()
                    return
                }

                if (bannerBean.pullType == AdType.daily.name) {
                    val calendar: Calendar = Calendar.getInstance()
                    // Key is year-month-day without zero padding; Calendar.MONTH is zero-based,
                    // hence the +1. A match with the stored value means a daily ad already ran
                    // today.
                    val date = calendar.get(Calendar.YEAR).toString() + "-" +  (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH)
                    if (getString2(this, "SPLASH_SHOW_AD_DATE", "") == date) {
                        openMainActivity()
                        return
                    } else {
                        // Recorded before the ad is displayed, so a later failure in showPicture
                        // or showVideo still counts as today's showing.
                        commitPrefs(this) {
                           putString("SPLASH_SHOW_AD_DATE", date)
                        }
                    }
                }

                when (bannerBean.contentType) {
                    "video" -> {
                        showVideo(bannerBean)
                    }
                    "picture" -> {
                        showPicture(bannerBean)
                    }
                    else -> {
                        openMainActivity()
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse or setup exception falls back to the main screen instead of leaving the
            // splash layout on screen.
            openMainActivity()
            return
        }
    }

//    对视频进行居中放置
    private fun applyTextureMatrix(videoWidth: Int, videoHeight: Int) {
        var videoWidth = videoWidth.toFloat()
        var videoHeight = videoHeight.toFloat()
        val ts = findViewById<TextureView>(R.id.texture_view).width.toFloat()
        val tsc = findViewById<TextureView>(R.id.texture_view).height.toFloat()

        // Builds a centre-crop transform. TextureView stretches content to fill the view, so
        // preScale by video/view size undoes that stretch. preTranslate centres the native-size
        // frame, and postScale by the larger fill ratio enlarges it about the view centre until
        // both axes cover the view. Example: a 1080x2400 view and a 1080x1920 video give sx 1, sy
        // 1.25 and s 1.25; the frame becomes 1350x2400, cropping 135 px on each side horizontally.
        val matrix = Matrix()
        val sx = ts / videoWidth
        val sy = tsc / videoHeight
        val s = Math.max(sx, sy)


        matrix.preTranslate((findViewById<TextureView>(R.id.texture_view).width - videoWidth) / 2f, (findViewById<TextureView>(R.id.texture_view).height - videoHeight) / 2f)


        val sx2 = videoWidth / findViewById<TextureView>(R.id.texture_view).width
        val sy2 = videoHeight / findViewById<TextureView>(R.id.texture_view).height
        matrix.preScale(sx2, sy2)


        matrix.postScale(s, s, findViewById<TextureView>(R.id.texture_view).width / 2f, findViewById<TextureView>(R.id.texture_view).height / 2f)
        findViewById<TextureView>(R.id.texture_view).setTransform(matrix)
        findViewById<TextureView>(R.id.texture_view).postInvalidate()
    }

    /**
     * Impression event; status encodes the format, "1" for picture and "0" for video.
     */
    fun trackAdShow(bannerBean: BannerBean) {
        CommonUtils.trackAdEvent("adOpenApp") {
            it.put("adID", bannerBean.advertId)
            it.put("version", bannerBean.version)
            it.put(
                "status", when (bannerBean.contentType) {
                    "picture" -> "1"
                    "video" -> "0"
                    else -> ""
                }
            )
        }
    }

    /**
     * Click event carrying the same ad identity fields as the impression.
     */
    fun trackAdShowClick(bannerBean: BannerBean) {
        CommonUtils.trackAdEvent("openAppClick") {
            it.put("adID", bannerBean.advertId)
            it.put("version", bannerBean.version)
        }
    }

    fun showPicture(bannerBean: BannerBean) {
        val url = bannerBean.url
        // The ad file must already be in the cache, since nothing is downloaded here; a missing or
        // unreadable file skips the ad.
        if (!CommonUtils.checkFile(File(filePath)) { exists() && canRead() }) {
            openMainActivity()
            return
        }

        trackAdShow(bannerBean)
        // Ticks every 500 ms and onTick rounds to the nearest second: 3200 ms left shows 3s, 2200
        // shows 2s, 200 shows 0s.
        timer = object : CountDownTimer(splashDurationMs, 500) {
            override fun onFinish() {
                openMainActivity()
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.skip_tv)?.let {
                    it.text = "跳过 ${(millisUntilFinished + 500) / 1000}s"
                }
            }
        }
        // The signature combines advertId and version, so a new ad written to the same filePath is
        // not served from Glide's cache of the previous one.
        Glide.with(findViewById<ImageView>(R.id.launcher_image_view)).let {
            if (bannerBean.isGif == true) {
                it.asGif()
            }
            it
        }.load(filePath)
            .apply(RequestOptions().signature(ObjectKey("${bannerBean.advertId}_${bannerBean.version}")))
            .into(findViewById<ImageView>(R.id.launcher_image_view))

        // Cancelling the countdown first stops onFinish from opening the main screen a second
        // time; the ad is then passed along as the click target.
        findViewById<ImageView>(R.id.launcher_image_view).setOnClickListener {
            timer.cancel()
            trackAdShowClick(bannerBean)
            openMainActivity(bannerBean)
        }

        findViewById<TextView>(R.id.skip_tv)?.setOnClickListener {
            if (this::timer.isInitialized) {
                timer.cancel()
                openMainActivity()
            }
        }
        // Started only after the image and listeners are set, so the full duration counts from
        // here.
        timer.start()
    }

    fun showVideo(bannerBean: BannerBean) {
        val url = bannerBean.url
        if (!CommonUtils.checkFile(File(filePath)) { exists() && canRead() }) {
            openMainActivity()
            return
        }

        val width: Int
        val height: Int
        val duration: Long

        // Reads dimensions and duration from the file. A null from extractMetadata trips the !!
        // and is caught like any other read failure, while non-numeric text falls back to
        // 1080x1920.
        try {
            val mediaRetriever = MediaMetadataRetriever()
            mediaRetriever.setDataSource(filePath)
            width = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toIntOrNull() ?: 1080
            height = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toIntOrNull() ?: 1920
            mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            duration = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLongOrNull() ?: splashDurationMs
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(VideoPlayerException("SplashADActivity MediaMetadata read failed. Origin exception is ${e.message}"))
            openMainActivity()
            return
        }

        trackAdShow(bannerBean)
        // Same countdown as the picture path, but started only once playback begins in
        // onSurfaceTextureAvailable, so the 3.2 s run over the video rather than over surface
        // setup.
        timer = object : CountDownTimer(splashDurationMs, 500) {
            override fun onFinish() {
                openMainActivity()
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.skip_tv)?.let {
                    it.text = "跳过 ${(millisUntilFinished + 500) / 1000}s"
                }
            }
        }

        this.findViewById<TextView>(R.id.skip_tv)?.setOnClickListener {
            if (this::timer.isInitialized) {
                timer.cancel()
                // reset stops playback before leaving.
                mediaPlayer.reset()
                openMainActivity()
            }
        }

        val videoWidth = width
        val videoHeight = height
        this.findViewById<TextureView>(R.id.texture_view)?.let { CommonUtils.showView(it) }

        this.findViewById<TextureView>(R.id.texture_view)?.setOnClickListener {
            timer.cancel()
            trackAdShowClick(bannerBean)
            openMainActivity(bannerBean)
        }

        // The player is wired up only once the TextureView has a SurfaceTexture, so nothing plays
        // before the view is attached and laid out.
        this.findViewById<TextureView>(R.id.texture_view)?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {

            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
                // Recomputes the crop for the size read from the file.
                applyTextureMatrix(videoWidth, videoHeight)
            }

            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture?): Boolean {
                // Releases the player once the texture goes away; returning true tells TextureView
                // that nothing more renders into this SurfaceTexture.
                mediaPlayer.release()
                texture?.release()
                return true
            }

            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, surfaceWidth: Int, surfaceHeight: Int) {
                try {
                    surface = Surface(texture)
                    // scale by the video's own size, not the surface's
                    applyTextureMatrix(width, height)
                    mediaPlayer.setSurface(surface)
                    mediaPlayer.reset()
                    // The descriptor is handed over while the stream is open; use closes the
                    // stream after setDataSource returns.
                    FileInputStream(filePath).use { mediaPlayer.setDataSource(it.fd) }
                    // prepare is synchronous, so start below runs on a ready player; failures here
                    // land in the catch blocks.
                    mediaPlayer.prepare()
                    mediaPlayer.setOnErrorListener { mp, what, extra ->
                        Log.e(this@SplashADActivity.javaClass.simpleName, "SplashADActivity VideoPlayer onError: what=$what, extra=$extra")
                        // Cancelling here keeps onFinish from navigating again after the error
                        // already left; returning true marks the error as handled.
                        timer.cancel()
                        openMainActivity()
                        true
                    }
                    mediaPlayer.setOnCompletionListener {
                    }
                    mediaPlayer.start()
                    timer.start()
                } catch (e: IllegalStateException) {
                    // IllegalStateException from the player is wrapped for crash reporting, other
                    // exceptions are reported as they are, and both fall back to the main screen.
                    e.printStackTrace()
                    CrashReport.postCatchedException(VideoPlayerException("SplashADActivity IllegalState video player. Origin exception is ${e.message}"))
                    openMainActivity()
                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashReport.postCatchedException(e)
                    openMainActivity()
                }
            }
        }

    }

    fun openMainActivity(bean: BannerBean? = null) {
        val intent = Intent(this, MainActivity2::class.java).putExtra("isFirstLogin", false)
        // Forwards every extra this activity was started with. The ad is added only on a tap, so
        // MainActivity2 can tell a click from a skip or timeout by whether "splashAd" is present.
        getIntent().extras?.let {
            intent.putExtras(it)
        }

        bean?.let {
            intent.putExtra("splashAd", bean)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        this.finish()
    }

    override fun onResume() {
        super.onResume()
        // Page tracking starts here and ends in onPause.
        AnalyticsTracker.beginPageTrack(this, this.javaClass.simpleName)

    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, this.javaClass.simpleName)
    }

    override fun onDestroy() {
        // Runs even if no video ever played; the surface listener may already have released the
        // player.
        mediaPlayer.release()
        super.onDestroy()
    }

}
