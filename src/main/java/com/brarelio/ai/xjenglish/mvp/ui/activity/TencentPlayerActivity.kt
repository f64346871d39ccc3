/*
 * Plays a course video in a SuperPlayerView2 and reports what the viewer does with it. onCreate
 * reads the intent extras (speed and quality switches, a JSON video bean, appId/fileId/sign, the
 * menu list and a url), wires the player's course-selection, progress and view callbacks, and arms
 * the centre play button. startPlayback picks the source in a fixed order: a non-blank url first,
 * then a detail request by videoUuid, then the appId/fileId/sign from the intent, and afterwards
 * it swaps the play button for the controller. A first-run hint covers the play button until
 * tapped. Every playback callback goes through reportPlayEvent, and finishVideo also broadcasts
 * progress on "alevel_receiver".
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.getBoolean
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.putSharedPreference
import com.brarelio.ai.xjenglish.app.utils.reportListenEvent
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.entity.ALevelVideoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenLogInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.VideoDeatilBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerVideoId
import com.tencent.liteav.demo.play.SuperPlayerView2
import com.tencent.liteav.demo.play.bean.ALevelCourseMenuBeanForShow
import com.tencent.liteav.demo.play.bean.ALevelMenuBean
import com.tencent.liteav.demo.play.view.TCCourseView
import okhttp3.MultipartBody

class TencentPlayerActivity : AppCompatActivity(), SuperPlayerView2.OnSuperPlayerViewCallback {
    /**
     * Last progress pushed by the player; seekTo compares position with its seconds argument times
     * 1000, so position is kept in that same unit.
     */
    private var position: Long = 0
    private var duration: Long = 0
    private var enableSpeed = true
    private var enableQuality = true
    var videoId = 0
    var videoUuid: String? = null
    /**
     * Copied from the video bean and passed as the last argument to every playWithModel call;
     * stays 0 when the videoBean extra is missing or blank.
     */
    private var viewProgress = 0
    var menuList: ArrayList<ALevelMenuBean>? = null
    private var videoBean: ALevelVideoBean? = null
    /**
     * One Gson instance serves both parsing the incoming videoBean extra and serializing a
     * selected course for the next instance.
     */
    val gson = Gson()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)

        enableSpeed = intent.getBooleanExtra("enableSpeed", true)
        enableQuality = getIntent().getBooleanExtra("enableQuality", true)

        // This local shadows the field. With no bean, videoId stays 0, videoUuid stays null and
        // viewProgress stays 0, so startPlayback falls through to the fileId path unless a url is
        // given.
        val videoBean = getIntent().getStringExtra("videoBean")
        if (!videoBean.isNullOrBlank()) {
            this.videoBean = gson.fromJson<ALevelVideoBean>(videoBean, ALevelVideoBean::class.java)
            videoId = this.videoBean!!.videoId
            videoUuid = this.videoBean!!.videoUuid
            viewProgress = this.videoBean!!.viewProgress
        }

        val appId = intent.getIntExtra("appId", 0)
        val fileId = intent.getStringExtra("fileId")
        val sign = intent.getStringExtra("sign")
        // The safe cast gives null when the extra is absent or not an ArrayList; the element type
        // is not checked.
        menuList = getIntent().getSerializableExtra("menuList") as? ArrayList<ALevelMenuBean>

        //是否允许设置播放速度
        findViewById<SuperPlayerView2>(R.id.super_player_view).setSpeedEnabled(enableSpeed)
        //是否允许设置视频清晰度
        findViewById<SuperPlayerView2>(R.id.super_player_view).setQualityEnabled(enableQuality)


        // Choosing another course finishes this screen and opens a fresh one whose videoBean is
        // the selected item as JSON, which the new onCreate parses as an ALevelVideoBean. Only
        // menuList, videoBean and courseId are forwarded, so the new instance has no url, appId 0,
        // null fileId and sign, and no autoPlay; it starts on the play button and resolves the
        // video by videoUuid when that is present.
        findViewById<SuperPlayerView2>(R.id.super_player_view).setCourseSelectedCallback(object : TCCourseView.CourseSelectedCallback {
            override fun onCourseSelected(courseMenuBeanForShow: ALevelCourseMenuBeanForShow) {
                val playInfoStr = gson.toJson(courseMenuBeanForShow)  //json字符串，包含了一些课程数据
                Log.d(javaClass.simpleName, "onCourseSelected: $playInfoStr")
                finish() //结束当前的页面
                startActivity(
                    Intent(this@TencentPlayerActivity, TencentPlayerActivity::class.java)
                        .putExtra("menuList", menuList)
                        .putExtra("videoBean", playInfoStr)
                        .putExtra("courseId", getIntent().getStringExtra("courseId"))
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
            }
        })


        findViewById<SuperPlayerView2>(R.id.super_player_view).setPlayerViewCallback(this)
        val url = getIntent().getStringExtra("url") ?: ""

        findViewById<SuperPlayerView2>(R.id.super_player_view).setOnSuperPlayerProgress(object : SuperPlayerView2.OnSuperPlayerProgress {
            override fun OnVideoProgress(current: Long, s: Long) {
                position = current
                duration = s

            }

            override fun seekTo(time: Int) {
                // A backward seek refreshes the player before position moves. Example: position
                // 30000, seekTo(20) gives 20000 < 30000, so refreshData runs and position becomes
                // 20000; seekTo(45) only sets 45000. The comparison multiplies in Int while the
                // stored value is widened to Long.
                if (time * 1000 < position) {
                    findViewById<SuperPlayerView2>(R.id.super_player_view).refreshData()
                }
                position = time * 1000L
            }
        })

        // play button
        val playClickListener = PlayClickListener(
            url,
            this,
            intent.getStringExtra("title"),
            appId,
            fileId,
            sign
        )
        // The listener captures url, title, appId, fileId and sign now; later changes to the
        // intent do not reach it.
        findViewById<View>(R.id.iv_paused_center).setOnClickListener(playClickListener)
        // autoPlay takes the same path as tapping play, minus the click tracking.
        if (intent.getBooleanExtra("autoPlay", false)) {
            startPlayback(url, this, intent.getStringExtra("title"), appId, fileId, sign)
        }
        //lunch video hint
        val isHint = getBoolean(this, "TENCENT_PLAYER_SHOW_HINT")
        // While the stored flag reads false the hint is shown and the play button is hidden, so
        // playback can only start through autoPlay until the hint is tapped.
        if (!isHint) {
            makeVisible(findViewById<View>(R.id.hint_view))
            makeGone(findViewById<View>(R.id.iv_paused_center))
            findViewById<View>(R.id.hint_view).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onHintClick(this@TencentPlayerActivity, v)
                }
            })
        }
        val placeholder = this.intent.getStringExtra("imageUrl")

    }

    /**
     * Always passes the viewProgress field, whatever source built the model.
     */
    private fun playWithModel(model: SuperPlayerModel, menuList: ArrayList<ALevelMenuBean>?, videoId: Int?) {
        findViewById<SuperPlayerView2>(R.id.super_player_view).playWithModel(model, menuList, videoId, viewProgress)
    }

    /**
     * A null title becomes an empty string; the model carries only title and url.
     */
    private fun playUrl(title: String?, extra: String, videoUrl: String, menuList: ArrayList<ALevelMenuBean>?, videoId: Int?) {
        var title = title

        if (title == null) {
            title = ""
        }
        val model = SuperPlayerModel()
        model.title = title
        model.url = videoUrl
        findViewById<SuperPlayerView2>(R.id.super_player_view).playWithModel(model, menuList, videoId, viewProgress)
    }

    private fun onShareFirst() {}
    private fun onShareSecond() {}
    private fun onShareThird() {}

    override fun onFloatPause() {}

    override fun onFloatResume() {}

    /**
     * 悬浮播放切换到全屏播放
     */
    override fun onStartFullScreenPlay() {
        // Refreshes the player's data before switching; setFullScreen itself does nothing.
        findViewById<SuperPlayerView2>(R.id.super_player_view)?.refreshData()
        setFullScreen(true)
    }

    override fun onClickSmallReturnBtn() {}

    /**
     * Closing the floating window resets the player but keeps this screen; the close-all variant
     * below also finishes it.
     */
    override fun onClickFloatCloseBtn() {
        findViewById<SuperPlayerView2>(R.id.super_player_view).resetPlayer()
    }

    override fun onClickFloatCloseAllBtn() {

        findViewById<SuperPlayerView2>(R.id.super_player_view).resetPlayer()
        finish()
    }

    override fun onStartFloatWindowPlay() {
        // Sends the whole task to the background so only the floating window remains in view.
        moveTaskToBack(true)
    }

    override fun clickFloatClose() {}
    override fun onStopFullScreenPlay() {}

    override fun onStop() {
        super.onStop()
        // 3: 悬浮窗播放模式
        if (findViewById<SuperPlayerView2>(R.id.super_player_view).playMode != 3) {
            // Skipping the pause in mode 3 keeps the floating window playing after this screen
            // leaves the foreground.
            findViewById<SuperPlayerView2>(R.id.super_player_view).pause()
        }
    }

    override fun onDestroy() {
        // Playback is stopped before super.onDestroy, while the view is still reachable through
        // findViewById.
        val view = findViewById<SuperPlayerView2>(R.id.super_player_view)
        view?.stopPlay()
        super.onDestroy()
    }

    /**
     * Types 1, 2 and 3 map to the share handlers, whose bodies are empty; any other type is
     * ignored.
     */
    override fun onShareView(type: Int) {
        if (1 == type) {
            onShareFirst()
        } else if (2 == type) {
            onShareSecond()
        } else if (3 == type) {
            onShareThird()
        }
    }

    fun setFullScreen(fullScreen: Boolean?) {}

    override fun setRate(speed: Float) {}

    /**
     * Start, drag, stop and speed callbacks all forward their arguments unchanged to
     * reportPlayEvent.
     */
    override fun startVideo(eventCode: String, eventName: String, duration: Int, duration2: Int, duration3: Int, speed: String) {
        reportPlayEvent(eventCode, eventName, duration, duration2, duration3, speed)
    }

    // 视频发生了拖动操作
    override fun dropVideo(eventCode: String, eventName: String, duration: Int, duration2: Int, duration3: Int, speed: String) {
        reportPlayEvent(eventCode, eventName, duration, duration2, duration3, speed)
    }

    override fun stopVideo(eventCode: String, eventName: String, duration: Int, duration2: Int, duration3: Int, speed: String) {
        reportPlayEvent(eventCode, eventName, duration, duration2, duration3, speed)

    }

    override fun speedVideo(eventCode: String, eventName: String, duration: Int, duration2: Int, duration3: Int, speed: String) {
        reportPlayEvent(eventCode, eventName, duration, duration2, duration3, speed)

    }

    /**
     * Besides reporting, sends an implicit broadcast whose viewProgress is the first duration
     * argument (the one reported as videoTime), plus the finish flag and this video's id and uuid.
     */
    override fun finishVideo(eventCode: String, eventName: String, duration: Int, duration2: Int, duration3: Int, speed: String, finish: Boolean) {
        reportPlayEvent(eventCode, eventName, duration, duration2, duration3, speed)

        val intent = Intent("alevel_receiver")
        intent.putExtra("viewProgress", duration)
        intent.putExtra("isFinish", finish)
        intent.putExtra("videoId", videoId)
        intent.putExtra("videoUuid", videoUuid)
        sendBroadcast(intent)

        if (finish) {
            // Only the in-memory bean is marked finished; nothing here stores or sends it.
            videoBean?.finish = true
        }
    }

    override fun onBackPressed() {
        // Back while the hint is visible only hides it and shows the play button. The flag is not stored, so the hint shows
        // again on the next launch.
        if (findViewById<View>(R.id.hint_view) != null
            && findViewById<View>(R.id.hint_view).visibility == View.VISIBLE
        ) {
            if (findViewById<View>(R.id.hint_view) != null) {
                makeGone(findViewById<View>(R.id.hint_view))
                makeVisible(findViewById<View>(R.id.iv_paused_center))
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Maps the callback numbers onto the event properties as strings: duration to videoTime,
     * duration2 to dragStart, duration3 to videoLength. Example: (95, 60, 600, "1.5") gives
     * videoTime "95", dragStart "60", videoLength "600", videoSpeed "1.5". courseId is read from
     * the intent on every call.
     */
    fun reportPlayEvent(eventCode: String, eventName: String, duration: Int, duration2: Int, duration3: Int, speed: String) {
        val propertiesBean = ListenLogInfoBean.propertiesBean()
        propertiesBean.videoLength = duration3.toString()
        propertiesBean.videoSpeed = speed
        propertiesBean.videoTime = duration.toString()
        propertiesBean.dragStart = duration2.toString()
        propertiesBean.courseId = getIntent().getStringExtra("courseId")
        propertiesBean.videoId = videoId
        reportListenEvent(
            this,
            eventName,
            eventCode,
            "track_video",
            propertiesBean
        )
    }

    companion object {

        /**
         * Starts playback first, then hands the clicked view to the Sensors click tracker.
         */
        @SensorsDataInstrumented
        private fun handlePlayButtonClick(
            url: String,
            activity: TencentPlayerActivity,
            title: String?,
            appId: Int,
            fileId: String?,
            sign: String?,
            view: View
        ) {
            startPlayback(url, activity, title, appId, fileId, sign)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Unlike Back, tapping the hint stores the flag as true, so later launches open straight
         * on the play button.
         */
        @SensorsDataInstrumented
        private fun onHintClick(
            activity: TencentPlayerActivity,
            view: View
        ) {
            makeGone(activity.findViewById<View>(R.id.hint_view))
            makeVisible(activity.findViewById<View>(R.id.iv_paused_center))
            putSharedPreference(activity) { putBoolean("TENCENT_PLAYER_SHOW_HINT", true) }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun startPlayback(
            url: String,
            activity: TencentPlayerActivity,
            title: String?,
            appId: Int,
            fileId: String?,
            sign: String?
        ) {
            // The order is fixed: a url wins even when videoUuid is set, and the intent's
            // appId/fileId/sign are used only when both are blank.
            if (url.isNotBlank()) {
                activity.playUrl(title, "", url, activity.menuList, activity.videoId)
            } else if (!activity.videoUuid.isNullOrBlank()) {
                // 先根据 videoUuid 获取视频详情，再播放
                activity.sendRequestFullWithDefaults(
                    CourseAllService::class.java,
                    { service: CourseAllService ->
                        service.getVideoDetailById(
                            MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("videouuid", activity.videoUuid)
                                .build()
                        )
                    },
                    { detail: VideoDeatilBean ->
                        val playerModel = SuperPlayerModel()
                        // A missing or non-numeric appID string becomes 0 instead of throwing.
                        playerModel.appId = detail.appID.toIntOrNull() ?: 0
                        // This local shadows the activity's videoId; the Int id still comes from
                        // activity.videoId below.
                        val videoId = SuperPlayerVideoId()
                        videoId.fileId = detail.fileId
                        videoId.sign = detail.psign
                        playerModel.videoId = videoId
                        activity.playWithModel(playerModel, activity.menuList, activity.videoId)
                    }
                )
            } else {
                // Fallback built from the intent values; fileId and sign may be null when those
                // extras were not supplied.
                val playerModel = SuperPlayerModel()
                playerModel.appId = appId
                val videoId = SuperPlayerVideoId()
                videoId.fileId = fileId
                videoId.sign = sign
                playerModel.videoId = videoId

                activity.playWithModel(playerModel, activity.menuList, activity.videoId)
            }

            // Runs at once on every path, so for the videoUuid request the controller shows before
            // the detail response arrives.
            activity.findViewById<View>(R.id.iv_paused_center).visibility = View.GONE
            activity.findViewById<View>(R.id.layout_controller).visibility = View.VISIBLE
        }

        /**
         * Public entry used by PlayClickListener; it delegates to the instrumented private
         * handler.
         */
        fun onPlayButtonClick(
            url: String,
            activity: TencentPlayerActivity,
            title: String?,
            appId: Int,
            fileId: String?,
            sign: String?,
            view: View
        ) {
            handlePlayButtonClick(url, activity, title, appId, fileId, sign, view)
        }




    /**
     * Each listener holds the activity strongly and replays the values it was built with on every
     * click.
     */
    class PlayClickListener internal constructor(
        private val url: String,
        private val activity: TencentPlayerActivity,
        private val title: String?,
        private val appId: Int,
        private val fileId: String?,
        private val sign: String?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            onPlayButtonClick(url, activity, title, appId, fileId, sign, v)
        }
    }



    }
}
