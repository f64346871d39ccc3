/*
 * Wraps a TXVodPlayer and a TXLivePlayer in a RelativeLayout that plays on-demand video, RTMP live
 * streams or FLV time-shift live streams, and moves the picture between an embedded window, full
 * screen and a system overlay float window. playWithModel is the entry point: it either sends a V4
 * play-info request or picks a URL from the model, then hands the URL to playVodURL, playLiveURL
 * or playTimeShiftLiveURL. Player events come back through the two onPlayEvent overloads, which
 * update the shared playState, progress and duration fields, push them to the window and
 * full-screen controllers, and report to OnSuperPlayerViewCallback. Button presses from all three
 * controllers arrive in mControllerCallback, which drives the same players and mode switches.
 * setPlayerViewCallback must be called before pausing, changing speed, receiving VOD start or end
 * events, or calling playWithModel a second time, because those paths call the callback with a
 * non-null assertion.
 */
package com.tencent.liteav.demo.play

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.net.Uri
import android.os.AsyncTask
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.liteav.basic.log.TXCLog
import com.tencent.liteav.demo.im.adapter.UserMessage
import com.tencent.liteav.demo.play.bean.ALevelMenuBean
import com.tencent.liteav.demo.play.bean.TCVideoQuality
import com.tencent.liteav.demo.play.controller.IControllerCallback
import com.tencent.liteav.demo.play.controller.TCControllerFloat
import com.tencent.liteav.demo.play.controller.TCControllerFullScreen2
import com.tencent.liteav.demo.play.controller.TCControllerWindow
import com.tencent.liteav.demo.play.utils.TCImageUtil
import com.tencent.liteav.demo.play.utils.TCNetWatcher
import com.tencent.liteav.demo.play.utils.TCUrlUtil
import com.tencent.liteav.demo.play.utils.TCVideoQualityUtil
import com.tencent.liteav.demo.play.utils.runWhenAvailable
import com.tencent.liteav.demo.play.v4.protocol.IPlayInfoProtocol
import com.tencent.liteav.demo.play.v4.protocol.IPlayInfoRequestCallback
import com.tencent.liteav.demo.play.v4.protocol.PlayInfoParams
import com.tencent.liteav.demo.play.v4.protocol.PlayInfoProtocolV4
import com.tencent.liteav.demo.play.view.TCCourseView
import com.tencent.liteav.demo.play.view.TCDanmuView
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

import java.util.Collections

/**
 * 播放器View：点播、直播、时移直播，支持窗口/全屏/悬浮窗三种播放模式
 * 播放模式：1 窗口，2 全屏，3 悬浮窗
 * 播放状态：1 播放，2 暂停，3 加载中，4 结束
 * 播放类型：1 点播，2 直播，3 时移直播
 */
class SuperPlayerView2 : RelativeLayout, ITXVodPlayListener, ITXLivePlayListener {

    /**
     * 播放器View的父容器，持有它主要是为了析构时将其中的View移除掉
     */
    private var mRootView: ViewGroup? = null
    /**
     * 视频云View，加载视频的核心View
     */
    internal var mTXCloudVideoView: TXCloudVideoView? = null

    /**
     * Full-screen controller. Quality lists, course menus, announcements, messages, the avatar,
     * the share view and the speed and quality buttons all live only on this controller.
     */
    internal var mControllerFullScreen: TCControllerFullScreen2? = null
    private var mControllerWindow: TCControllerWindow? = null
    /**
     * Taken from the inflated layout, but shown only when float mode adds it to the WindowManager;
     * its floatVideoView then becomes the player's render target.
     */
    private var mControllerFloat: TCControllerFloat? = null
    /**
     * Set to null by resetPlayer; after that, the danmaku toggle and the lifecycle calls skip it.
     */
    private var mDanmuView: TCDanmuView? = null
    private var mPlayerViewCallback: OnSuperPlayerViewCallback? = null
    /**
     * Both are created anew on each switch into float mode. onFloatPositionChange and the float
     * close paths in onBackPressed use them with non-null assertions, so those paths may only run
     * after a float window has been shown.
     */
    private var mWindowManager: WindowManager? = null
    private var mWindowParams: WindowManager.LayoutParams? = null
    /**
     * Latest VOD position in milliseconds, copied from EVT_PLAY_PROGRESS_MS on VOD event 2005 and
     * sent with every report. Live progress events use a local variable of the same name and leave
     * this field unchanged.
     */
    var progress = 0
    /**
     * Holds the value of progress when a drag starts. The next VOD 2004 event sends it together
     * with the then-current progress in the dropVideo report.
     */
    var dragProgress = 0
    /**
     * VOD length in milliseconds from EVT_PLAY_DURATION_MS. Nothing resets it between videos, so
     * until the new video's first 2005 event it still holds the previous value.
     */
    var duration = 0
    /**
     * Set by onDrag. It is cleared either after the drag report is sent on VOD event 2004 or when
     * playback ends with event 2006.
     */
    var dragStatus = false
    /**
     * Set to true on VOD event 2006 and back to false on event 2004. stopPlay passes it to
     * finishVideo, so a stop after a full run reports true.
     */
    var isFinish = false
    private var mOnSuperPlayerProgress: OnSuperPlayerProgress? = null
    /**
     * One-shot start position taken from playWithModel's startProgress. The first VOD 2004 event
     * seeks to it when duration is nonzero and then clears it; 0 means no seek is pending.
     */
    var viewProgres = 0
    /**
     * Both default to true, and initView applies them to the full-screen controller through
     * setSpeedEnabled and setQualityEnabled.
     */
    var enableSpeed = true
    var enableQuality = true
    /**
     * Values are 1 window, 2 full screen, 3 float. It starts at 2, so initView always attaches the
     * full-screen controller. onSwitchPlayMode compares the requested mode with this value and
     * writes it as its last step.
     */
    var playMode = 2
    /**
     * Values are 1 playing, 2 paused, 3 loading, 4 ended. updatePlayState keeps the controllers in
     * step, but stopPlay, playLiveURL and playVodURL assign the field directly.
     */
    var playState = 1
        private set
    /**
     * Put into the Intent that relaunches the host activity when leaving float mode; that path
     * asserts it is non-null.
     */
    private var courseId: String? = null
    private var mContext: Context? = null

    /**
     * App-op code that onSwitchPlayMode passes to checkOp on systems below Android M.
     */
    private val OP_SYSTEM_ALERT_WINDOW = 24

    /**
     * Records which SDK player last started successfully. playLiveURL and playVodURL set it only
     * when startPlay returns 0. The play handlers use it to choose how to restart after the ended
     * state.
     */
    private enum class PLAYER_TYPE {
        PLAYER_TYPE_NULL,   // sdk player is null
        PLAYER_TYPE_VOD,   // SDK vod player
        PLAYER_TYPE_LIVE   // SDK live player
    }

    /*********************************************/
    // SDK核心部分，vod player、live player、controller
    /*********************************************/
    internal var mVodPlayer: TXVodPlayer? = null

    /**
     * Created lazily by initLivePlayer and initVodPlayer and kept for reuse; stopPlay stops them
     * but never clears them.
     */
    private var mLivePlayer: TXLivePlayer? = null
    private var mLivePlayConfig: TXLivePlayConfig? = null
    private var mVodPlayConfig: TXVodPlayConfig? = null
    /**
     * Not the same as mCurrentPlayType. This field tracks which SDK player is running, while
     * mCurrentPlayType is the 1/2/3 type shown by the controllers, which can also be time-shift.
     */
    private var mCurPlayType = PLAYER_TYPE.PLAYER_TYPE_NULL
    /**
     * Set by an .m3u8 URL in playVodURL, or by a V4 protocol that has no quality list. When true,
     * VOD event 2013 builds the quality list from the player's own bitrates.
     */
    private var mIsMultiBitrateStream = false   // 当前播放的视频是否是多码率
    /**
     * -1 means no live timing is running. playWithModel sets it when a live URL starts, and
     * reportPlayTime sets it back to -1.
     */
    private var mReportLiveStartTime = -1L
    /**
     * Both are filled in initView's posted block; the full-screen one is built by reflection.
     * While one is null, onSwitchPlayMode abandons a switch to that mode.
     */
    private var mLayoutParamWindowMode: ViewGroup.LayoutParams? = null
    private var mLayoutParamFullScreenMode: ViewGroup.LayoutParams? = null
    /**
     * Match-parent params used when a controller is re-added during a mode switch.
     */
    private var mVodControllerWindowParams: ConstraintLayout.LayoutParams? = null
    private var mVodControllerFullScreenParams: ConstraintLayout.LayoutParams? = null
    private var mCoverView: ImageView? = null
    /**
     * Last model passed to playWithModel. It is reused with a non-null assertion to restart
     * time-shift live and to replay after a live hardware-decoding toggle.
     */
    private var mCurrentModel: SuperPlayerModel? = null

    private var mAvatarUrl: String? = null
    private var mLockScreen = false

    private var mWatcher: TCNetWatcher? = null // 网络监测
    /**
     * Running maximum of live progress in milliseconds. It is only ever raised and is not cleared
     * between streams.
     */
    private var mMaxLiveProgressTime: Long = 0 // 直播流的最长时间
    /**
     * Kept so that a play press in the ended state can restart the same stream.
     */
    private var mCurrentPlayVideoURL: String? = null  // 当前播放的视频链接
    /**
     * Values are 1 VOD, 2 live, 3 time-shift. playWithModel sets it from the URL kind; a live seek
     * changes it to 3 and onResumeLive changes it back to 2.
     */
    private var mCurrentPlayType = 0 // 当前播放类型：点播、直播还是时移
    /**
     * Cleared for every new VOD URL, so event 2013 selects the default bitrate only once per
     * video.
     */
    private var mDefaultQualitySet = false // 是否经过了默认清晰度的设置
    private var mIsPlayWithFileId = false  // 标记是用fileId播放，还是url播放
    internal var mReportVodStartTime = -1L // 点播开始时间
    /**
     * These two work together. A VOD hardware-decoding toggle saves the position and restarts
     * playback; VOD event 2003 then seeks back to mSeekPos and clears the flag.
     */
    private var mChangeHWAcceleration = false // 是否切换了硬解
    private var mSeekPos = 0  // 切换硬解前的播放位置
    /**
     * Non-null only while the current model has a videoId. A VOD hardware toggle replays through
     * it, and playVodURL falls back to its token when none is passed.
     */
    internal var mCurrentProtocol: IPlayInfoProtocol? = null // 视频的下载信息

    /**
     * Each constructor calls initView after the property initializers have run, so playMode is
     * already 2 and mControllerCallback already exists when the controllers receive it.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initView(context)
    }

    /**
     * UI回调，主要是界面上一些按钮的点击事件响应，暂停、播放等等
     */
    private val mControllerCallback: IControllerCallback = object : IControllerCallback {

        /**
         * 悬浮窗关闭监听
         */
        override fun clickFloatClose() {
            mPlayerViewCallback?.clickFloatClose()
        }

        /**
         * 返回点击后的操作，根据当前的播放模式来判断关闭播放器还是退出全屏
         *
         * @param Mode 播放模式
         */
        override fun onBackPressed(Mode: Int) {
            // Only mode 2 runs the activity's back press. Mode 1 moves to the float window only
            // while playing.
            when (Mode) {
                1 -> {
                    mPlayerViewCallback?.onClickSmallReturnBtn()
                    if (playState == 1) {
                        onSwitchPlayMode(3)
                    }
                }
                2 -> {
                    if (context is Activity) {
                        (context as Activity).onBackPressed()
                    }
                }
                // Modes 3 and 4 come from the float window. They detach it from the WindowManager,
                // which must already hold it, and report close or close-all; playback is not
                // stopped here.
                3 -> {
                    mWindowManager!!.removeView(mControllerFloat)
                    mPlayerViewCallback?.onClickFloatCloseBtn()
                }
                4 -> {
                    mWindowManager!!.removeView(mControllerFloat)
                    mPlayerViewCallback?.onClickFloatCloseAllBtn()
                }
            }
        }

        /**
         * 分享按钮点击
         */
        override fun onClickShare(type: Int) {
            mPlayerViewCallback?.onShareView(type)
        }

        /**
         * 弹幕开关
         */
        override fun onDanmuToggle(isOpen: Boolean) {
            mDanmuView?.toggle(isOpen)
        }

        /**
         * 悬浮窗播放暂停监听
         */
        override fun onFloatPause() {
            // Pauses the player that matches the displayed type, and for live or time-shift also
            // stops the network watcher. Unlike onPause, this path sends no stopVideo report.
            if (mCurrentPlayType == 1) {
                if (mVodPlayer != null) {
                    mVodPlayer!!.pause()
                }
            } else {
                if (mLivePlayer != null) {
                    mLivePlayer!!.pause()
                }
                if (mWatcher != null) {
                    mWatcher!!.stop()
                }
            }
            updatePlayState(2)

            mPlayerViewCallback?.onFloatPause()
        }

        /**
         * 悬浮窗播放继续监听
         */
        override fun onFloatResume() {
            // In the ended state (4) playback restarts from mCurrentPlayVideoURL, chosen by the
            // SDK player that last ran: an RTMP URL uses live play type 0, and an FLV URL goes
            // through the time-shift path. In the paused state (2) the matching player resumes. In
            // every case the state becomes 1.
            if (playState == 4) {
                if (mCurPlayType == PLAYER_TYPE.PLAYER_TYPE_LIVE) {
                    if (TCUrlUtil.isRTMPPlay(mCurrentPlayVideoURL)) {
                        playLiveURL(mCurrentPlayVideoURL, 0)
                    } else if (TCUrlUtil.isFLVPlay(mCurrentPlayVideoURL)) {
                        // The time-shift restart reads its URL from mCurrentModel rather than
                        // mCurrentPlayVideoURL. It restarts the watcher only when the model has
                        // several URLs.
                        playTimeShiftLiveURL(mCurrentModel!!)
                        if (mCurrentModel!!.multiURLs != null && !mCurrentModel!!.multiURLs
                                .isEmpty()
                        ) {
                            startMultiStreamLiveURL(mCurrentPlayVideoURL)
                        }
                    }
                } else {
                    playVodURL(mCurrentPlayVideoURL)
                }
            } else if (playState == 2) {
                if (mCurrentPlayType == 1) { // 点播
                    if (mVodPlayer != null) {
                        mVodPlayer!!.resume()
                    }
                } else {  // 直播
                    if (mLivePlayer != null) {
                        mLivePlayer!!.resume()
                    }
                }
            }
            updatePlayState(1)
            mPlayerViewCallback?.onFloatResume()
        }

        /**
         * 悬浮窗移动监听，移动后更改坐标
         *
         * @param x 悬浮窗新坐标x
         * @param y 悬浮窗新坐标y
         */
        override fun onFloatPositionChange(x: Int, y: Int) {
            // Moves the overlay. The new coordinates stay in mWindowParams only until the next
            // float switch rebuilds it from the global config.
            mWindowParams!!.x = x
            mWindowParams!!.y = y
            mWindowManager!!.updateViewLayout(mControllerFloat, mWindowParams)
        }

        /**
         * 滑动监听，记录拖动开始时的进度
         */
        override fun onDrag(position: Int) {
            // Stores where playback was before the drag, not the drag target; the later drop
            // report pairs the two.
            dragProgress = progress
            dragStatus = true
        }

        override fun onSnapshot() {
            // Time-shift (3) only shows a toast. VOD and live hand the bitmap to
            // showSnapshotWindow, which ignores a null bitmap.
            if (mCurrentPlayType == 1) {
                if (mVodPlayer != null) {
                    mVodPlayer!!.snapshot { bitmap -> showSnapshotWindow(bitmap) }
                }
            } else if (mCurrentPlayType == 3) {
                Toast.makeText(context, "时移直播时暂不支持截图", Toast.LENGTH_SHORT).show()
            } else {
                if (mLivePlayer != null) {
                    mLivePlayer!!.snapshot { bitmap -> showSnapshotWindow(bitmap) }
                }
            }
        }

        /**
         * 视频镜像监听
         *
         */
        override fun onMirrorToggle(isMirror: Boolean) {
            // Mirroring is applied to the VOD player only; a live player is not affected.
            if (mVodPlayer != null) {
                mVodPlayer!!.setMirror(isMirror)
            }
        }

        /**
         * 视频硬件加速监听，切换后重新播放视频
         *
         */
        override fun onHWAccelerationToggle(isAccelerate: Boolean) {
            // For VOD, the position is truncated to an Int, for example 42.8 becomes 42. Playback
            // is then stopped and restarted either through the saved protocol or from the saved
            // URL, and event 2003 seeks back. For live, the whole mCurrentModel is replayed
            // through playWithModel.
            if (mCurrentPlayType == 1) {
                mChangeHWAcceleration = true
                if (mVodPlayer != null) {
                    mVodPlayer!!.enableHardwareDecode(isAccelerate)
                    mSeekPos = mVodPlayer!!.currentPlaybackTime.toInt()
                    TXCLog.i(TAG, "save pos:$mSeekPos")
                    // This sends a finishVideo report and detaches the VOD listener; playVodURL
                    // attaches the listener again.
                    stopPlay()
                    val protocol = mCurrentProtocol
                    if (protocol != null) {
                        playModeVideo(protocol)
                    } else {
                        playVodURL(mCurrentPlayVideoURL)
                    }
                }
            } else {
                if (mLivePlayer != null) {
                    mLivePlayer!!.enableHardwareDecode(isAccelerate)
                    playWithModel(mCurrentModel!!)
                }
            }
        }

        /**
         * 点击播放按钮事件监听
         * 开始播放视频
         */
        override fun onResume() {
            // Uses the same restart and resume logic as onFloatResume, but does not notify the
            // host.
            if (playState == 4) {
                if (mCurPlayType == PLAYER_TYPE.PLAYER_TYPE_LIVE) {
                    if (TCUrlUtil.isRTMPPlay(mCurrentPlayVideoURL)) {
                        playLiveURL(mCurrentPlayVideoURL, 0)
                    } else if (TCUrlUtil.isFLVPlay(mCurrentPlayVideoURL)) {
                        playTimeShiftLiveURL(mCurrentModel!!)
                        if (mCurrentModel!!.multiURLs != null && !mCurrentModel!!.multiURLs
                                .isEmpty()
                        ) {
                            startMultiStreamLiveURL(mCurrentPlayVideoURL)
                        }
                    }
                } else {
                    playVodURL(mCurrentPlayVideoURL)
                }
            } else if (playState == 2) {
                if (mCurrentPlayType == 1) { // 点播
                    if (mVodPlayer != null) {
                        mVodPlayer!!.resume()
                    }
                } else {  // 直播
                    if (mLivePlayer != null) {
                        mLivePlayer!!.resume()
                    }
                }
            }
            updatePlayState(1)
        }

        /**
         * 点击暂停按钮事件监听
         * 播放器暂停
         */
        override fun onPause() {
            // Sends the pause report every time, including when pause() is called from a mode
            // switch or from the host's onPause while playing.
            if (mCurrentPlayType == 1) {
                if (mVodPlayer != null) {
                    mVodPlayer!!.pause()
                }
            } else {
                if (mLivePlayer != null) {
                    mLivePlayer!!.pause()
                }
                if (mWatcher != null) {
                    mWatcher!!.stop()
                }
            }
            // 暂停 上报
            mPlayerViewCallback!!.stopVideo(
                "10300121002",
                "暂停播放",
                progress, -1, duration, "1"
            )
            updatePlayState(2)
        }

        /**
         * 重新播放直播视频事件监听
         */
        override fun onResumeLive() {
            // Returns time-shift playback to live and sets the displayed type back to 2. The live
            // event handler also calls this when time-shift playback fails.
            if (mLivePlayer != null) {
                mLivePlayer!!.resumeLive()
            }
            updatePlayType(2)
        }

        /**
         * 拖动进度后跳转到指定位置
         */
        override fun onSeekTo(position: Int) {
            // The progress listener hears the position first. For anything other than VOD the type
            // becomes time-shift (3) before the live seek, so a later -2301 or 2006 live event
            // returns to live instead of stopping.
            mOnSuperPlayerProgress?.seekTo(position)
            if (mCurrentPlayType == 1) {
                if (mVodPlayer != null) {
                    mVodPlayer!!.seek(position)
                }
            } else {
                updatePlayType(3)
                if (mLivePlayer != null) {
                    mLivePlayer!!.seek(position)
                }
                if (mWatcher != null) {
                    mWatcher!!.stop()
                }
            }
        }

        /**
         * 切换视频清晰度事件监听，切换后重新播放
         *
         * @param quality 视频具体信息，码率等
         */
        override fun onQualityChange(quality: TCVideoQuality) {
            // The full-screen label changes before the switch is attempted. For VOD, index -1
            // marks a quality with its own URL: playback restarts from the saved time, with
            // setStartTime called before startPlay. Any other index picks a bitrate inside the
            // current stream. For live, a negative switchStream result shows an immediate failure
            // toast; the final outcome arrives later as event -2307 or 2015.
            mControllerFullScreen!!.updateVideoQuality(quality)
            if (mCurrentPlayType == 1) { // 点播
                if (mVodPlayer != null) {
                    if (quality.index == -1) {
                        val time = mVodPlayer!!.currentPlaybackTime
                        mVodPlayer!!.stopPlay(true)
                        TXCLog.i(TAG, "onQualitySelect quality.url:" + quality.url)
                        mVodPlayer!!.setStartTime(time)
                        mVodPlayer!!.startPlay(quality.url)
                    } else {// 使用多码率接口
                        TXCLog.i(TAG, "setBitrateIndex quality.index:" + quality.index)
                        mVodPlayer!!.setBitrateIndex(quality.index)
                    }
                }
            } else {
                if (mLivePlayer != null && !TextUtils.isEmpty(quality.url)) {
                    if (mLivePlayer!!.switchStream(quality.url) < 0) {
                        Toast.makeText(
                            context,
                            "切换" + quality.title + "清晰度失败，请稍候重试",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            context,
                            "正在切换到" + quality.title + "...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            }
        }

        /**
         * 切换播放速率事件监听
         *
         * @param speedLevel
         */
        override fun onSpeedChange(speedLevel: Float) {
            // Only the VOD player's rate changes. The host is notified, and a speed report is sent
            // with the rate as text, for example 1.5f becomes "1.5".
            if (mVodPlayer != null) {
                mVodPlayer!!.setRate(speedLevel)
            }
            mPlayerViewCallback?.setRate(speedLevel)
            //倍速播放 上报
            mPlayerViewCallback!!.speedVideo(
                "10300121003", "倍速播放", progress, -1, duration,
                speedLevel.toString()
            )
        }

        /**
         * 切换播放模式，全屏/窗口/悬浮窗
         *
         * @param playMode 视频播放模式
         */
        override fun onSwitchPlayMode(playMode: Int) {
            // 相同的模式，不做处理
            if (this@SuperPlayerView2.playMode == playMode) {
                return
            }
            if (mLockScreen) {
                return
            }
            // System bars and controller visibility change before the mode-specific checks. Any
            // early return below still leaves those changes in place but keeps playMode at its old
            // value.
            fullScreen(playMode == 2)

            mControllerFullScreen!!.hide()
            mControllerWindow!!.hide()
            mControllerFloat!!.hide()
            when (playMode) {

                2 -> {
                    // 当前没有进入过全屏模式，不执行逻辑
                    if (mLayoutParamFullScreenMode == null) {
                        return
                    }
                    // The full-screen controller replaces the window controller, this view takes
                    // the match-parent params built in initView, and the activity is forced into
                    // landscape.
                    removeView(mControllerWindow)
                    addView(mControllerFullScreen, mVodControllerFullScreenParams)
                    this@SuperPlayerView2.layoutParams = mLayoutParamFullScreenMode
                    rotateScreenOrientation(1)
                    if (mPlayerViewCallback != null) {
                        mPlayerViewCallback!!.onStartFullScreenPlay()
                    }
                }
                1 -> {
                    // Leaving float mode relaunches the host activity's class through the
                    // application context. FLAG_ACTIVITY_NEW_TASK is needed when starting from a
                    // non-activity context. The Intent carries courseId; afterwards the float
                    // window is detached and the player draws into the embedded view again.
                    if (this@SuperPlayerView2.playMode == 3) {
                        try {

                            if (context !is Activity) {
                                Toast.makeText(context, "悬浮播放失败", Toast.LENGTH_SHORT).show()
                                return
                            }
                            // An unset courseId throws here. The catch below only prints the
                            // exception, and execution continues to the final assignment of mode
                            // 1.
                            Log.d(TAG, "====View获取出来的CourseId=" + courseId!!)
                            val intent = Intent(context, (context as Activity).javaClass)
                            intent.putExtra("courseId", courseId)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            mContext!!.applicationContext.startActivity(intent)
                            // pause() runs before the float window is removed. resume() below
                            // restarts only VOD, so a live stream stays paused.
                            pause()

                            // 当前没有进入过窗口模式，不执行逻辑
                            if (mLayoutParamWindowMode == null) {
                                return
                            }
                            mWindowManager!!.removeView(mControllerFloat)

                            if (mCurrentPlayType == 1) {
                                mVodPlayer!!.setPlayerView(mTXCloudVideoView)
                            } else {
                                mLivePlayer!!.setPlayerView(mTXCloudVideoView)
                            }
                            resume()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else if (this@SuperPlayerView2.playMode == 2) {

                        // 当前没有进入过窗口模式，不执行逻辑
                        if (mLayoutParamWindowMode == null) {
                            return
                        }
                        removeView(mControllerFullScreen)
                        addView(mControllerWindow, mVodControllerWindowParams)
                        this@SuperPlayerView2.layoutParams = mLayoutParamWindowMode
                        rotateScreenOrientation(2)
                        if (mPlayerViewCallback != null) {
                            mPlayerViewCallback!!.onStopFullScreenPlay()
                        }

                    }

                }
                3 -> {
                    TXCLog.i(TAG, "requestPlayMode Float :" + Build.MANUFACTURER)
                    // Float mode needs the global enableFloatWindow flag and overlay permission.
                    // On Android M and later, a missing permission opens the system
                    // overlay-settings page and aborts the switch. Earlier versions ask checkOp,
                    // which also returns true when it cannot tell.
                    val config = SuperPlayerGlobalConfig.getInstance()
                    if (!config.enableFloatWindow) {
                        return
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(mContext)) {
                            Toast.makeText(
                                mContext, "请开启悬浮窗权限,实现小窗口播放",
                                Toast.LENGTH_SHORT
                            ).show()
                            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                            intent.data = Uri.parse("package:" + mContext!!.packageName)
                            mContext!!.startActivity(intent)
                            return
                        }
                    } else {
                        if (!checkOp(mContext, OP_SYSTEM_ALERT_WINDOW)) {
                            Toast.makeText(
                                mContext, "进入设置页面失败,请手动开启悬浮窗权限",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    }

                    // Pauses before the render target moves, which also sends the pause report if
                    // playback was running.
                    pause()

                    // The WindowManager comes from the application context, and fresh params are
                    // built on every entry into float mode.
                    mWindowManager =
                        mContext!!.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    mWindowParams = WindowManager.LayoutParams()
                    // TYPE_APPLICATION_OVERLAY is the overlay type available from Android O, and
                    // older systems use TYPE_PHONE. FLAG_NOT_FOCUSABLE together with
                    // FLAG_NOT_TOUCH_MODAL lets key input and touches outside the small window
                    // reach the app behind it.
                    mWindowParams!!.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    else
                        WindowManager.LayoutParams.TYPE_PHONE
                    mWindowParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    mWindowParams!!.format = PixelFormat.TRANSLUCENT
                    mWindowParams!!.gravity = Gravity.LEFT or Gravity.TOP
                    // Position and size come from the global floatViewRect. Gravity LEFT|TOP makes
                    // x and y offsets from the top-left corner of the screen.
                    val floatRectSize = config.floatViewRect
                    mWindowParams!!.x = floatRectSize.x
                    mWindowParams!!.y = floatRectSize.y
                    mWindowParams!!.width = floatRectSize.width
                    mWindowParams!!.height = floatRectSize.height
                    try {
                        // If the window cannot be added, a toast is shown and the method returns
                        // before playMode changes, so playback stays paused.
                        mWindowManager!!.addView(mControllerFloat, mWindowParams)
                    } catch (e: Exception) {
                        Toast.makeText(context, "悬浮播放失败", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // If the float controller has no video view, nothing is resumed, but playMode
                    // still becomes 3.
                    val floatVideoView = mControllerFloat!!.floatVideoView
                    if (floatVideoView != null) {
                        if (mCurrentPlayType == 1) {
                            mVodPlayer!!.setPlayerView(floatVideoView)
                        } else {
                            mLivePlayer!!.setPlayerView(floatVideoView)
                        }

                        resume()
                    }
                }
            }
            // Reached when no branch returned early, and also after the caught exception in the
            // float-to-window path.
            this@SuperPlayerView2.playMode = playMode
        }
    }

    /**
     * Intended for the host's lifecycle. Danmaku resumes only when it is prepared and paused; then
     * resume() runs, which acts on VOD only.
     */
    fun onResume() {
        if (mDanmuView != null) {
            if (mDanmuView!!.isPrepared) {
                val danmakuIsPaused = mDanmuView!!.isPaused
                if (danmakuIsPaused) {
                    mDanmuView!!.resume()
                }
            }
        }
        resume()
    }

    /**
     * Danmaku pauses whenever it is prepared. pause() then sends the pause report only when the
     * state is 1.
     */
    fun onPause() {
        if (mDanmuView != null) {
            if (mDanmuView!!.isPrepared) {
                mDanmuView!!.pause()

            }

        }
        pause()
    }

    /**
     * Resumes only VOD playback and leaves playState as it is.
     */
    private fun resume() {
        if (mCurrentPlayType == 1 && mVodPlayer != null) {
            mVodPlayer!!.resume()
        }
    }

    /**
     * Routes through the controller callback, so the player, the watcher, the report and the
     * controller state all change together. It does nothing unless playState is 1.
     */
    fun pause() {
        if (playState == 1) {
            mControllerCallback.onPause()
        }
    }

    fun playModeFloat() {
        // This goes through onBackPressed(1).
        mControllerCallback.onBackPressed(1)
    }

    fun playModeFullscreen() {
        mControllerCallback.onBackPressed(2)
    }

    /**
     * Same as requestPlayMode(1) without the float-start notification.
     */
    fun playModeWindow() {
        mControllerCallback.onSwitchPlayMode(1)
    }

    /**
     * Releases and drops the danmaku view permanently, then stops playback along with its finish
     * report. The SDK players stay allocated, and playWithModel reuses them.
     */
    fun resetPlayer() {
        if (mDanmuView != null) {
            mDanmuView!!.release()
            mDanmuView = null
        }
        stopPlay()
    }

    /**
     * Releases only the three controllers; the SDK players and any float window are left as they
     * are.
     */
    fun release() {
        if (mControllerWindow != null) {
            mControllerWindow!!.release()
        }
        if (mControllerFullScreen != null) {
            mControllerFullScreen!!.release()
        }
        if (mControllerFloat != null) {
            mControllerFloat!!.release()
        }
    }

    /**
     * Runs release() from the object's finalizer. Both Exceptions and Errors are logged so that
     * neither escapes the finalizer.
     */
    protected fun finalize() {
        try {
            release()
        } catch (e: Exception) {
            TXCLog.e(TAG, Log.getStackTraceString(e))
        } catch (e: Error) {
            TXCLog.e(TAG, Log.getStackTraceString(e))
        }
    }

    /**
     * 通过反射检查悬浮窗权限，低版本系统使用
     */
    private fun checkOp(context: Context?, op: Int): Boolean {
        // On API 19 and later, calls AppOpsManager.checkOp(int, int, String) by reflection with
        // this process's calling uid and package, and compares the result with MODE_ALLOWED. Below
        // API 19, or when reflection fails, it returns true, so the float switch goes ahead.
        val version = Build.VERSION.SDK_INT
        if (version >= 19) {
            val manager = context!!.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            try {
                val method = AppOpsManager::class.java.getDeclaredMethod(
                    "checkOp",
                    Int::class.java,
                    Int::class.java,
                    String::class.java
                )
                return method.invoke(manager, op, Binder.getCallingUid(), context.packageName) as Int ==
                        AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                TXCLog.e(TAG, Log.getStackTraceString(e))
            }
        }
        return true
    }

    /**
     * Creates the live player once; later calls return immediately, so global config changes are
     * not applied again. Render mode and hardware decoding come from SuperPlayerGlobalConfig, and
     * this view becomes the play listener.
     */
    private fun initLivePlayer(context: Context) {
        if (mLivePlayer != null) {
            return
        }
        mLivePlayer = TXLivePlayer(context)
        val config = SuperPlayerGlobalConfig.getInstance()
        mLivePlayConfig = TXLivePlayConfig()
        mLivePlayer!!.setConfig(mLivePlayConfig)
        mLivePlayer!!.setRenderMode(config.renderMode)
        mLivePlayer!!.setRenderRotation(0)
        mLivePlayer!!.setPlayListener(this)
        mLivePlayer!!.enableHardwareDecode(config.enableHWAcceleration)
    }

    /**
     * The cache folder is txcache under the app's external files directory when that directory is
     * available; otherwise no cache folder is set. Max cache items, render mode and hardware
     * decoding come from the global config.
     */
    private fun initVodPlayer(context: Context) {
        if (mVodPlayer != null) {
            return
        }
        mVodPlayer = TXVodPlayer(context)
        val config = SuperPlayerGlobalConfig.getInstance()
        mVodPlayConfig = TXVodPlayConfig()
        val file = context.getExternalFilesDir(null)
        if (file != null) {
            mVodPlayConfig!!.setCacheFolderPath(file.path + "/txcache")
        }
        mVodPlayConfig!!.setMaxCacheItems(config.maxCacheItem)
        mVodPlayer!!.setConfig(mVodPlayConfig)
        mVodPlayer!!.setRenderMode(config.renderMode)
        mVodPlayer!!.setVodListener(this)

        mVodPlayer!!.enableHardwareDecode(config.enableHWAcceleration)
    }

    /**
     * Inflates the layout without a parent, takes each child out of the inflated root and re-adds
     * it to this view. Add order sets the stacking: video at the bottom, a controller above it,
     * danmaku on top. Because playMode is 2 at this point, the full-screen controller is the one
     * attached.
     */
    private fun initView(context: Context) {
        mContext = context
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_tencent_player, null) as ViewGroup
        mTXCloudVideoView = mRootView!!.findViewById<View>(R.id.cloud_video_view) as TXCloudVideoView
        mControllerFullScreen = mRootView!!.findViewById<View>(R.id.controller_large) as TCControllerFullScreen2
        mControllerWindow = mRootView!!.findViewById<View>(R.id.controller_small) as TCControllerWindow
        mControllerFloat = mRootView!!.findViewById<View>(R.id.controller_float) as TCControllerFloat
        mDanmuView = mRootView!!.findViewById<View>(R.id.danmaku_view) as TCDanmuView

        mVodControllerWindowParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mVodControllerFullScreenParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Runs before the children are moved, and needs R.id.layout_super_player_beisu and
        // R.id.tv_quality inside the full-screen controller.
        setSpeedEnabled(enableSpeed)
        setQualityEnabled(enableQuality)
        mControllerFullScreen!!.setCallback(mControllerCallback)
        mControllerWindow!!.setCallback(mControllerCallback)
        mControllerFloat!!.setCallback(mControllerCallback)
        // Clears any children this layout already had, so only the views added below remain.
        removeAllViews()
        mRootView!!.removeView(mDanmuView)
        mRootView!!.removeView(mTXCloudVideoView)
        mRootView!!.removeView(mControllerWindow)
        mRootView!!.removeView(mControllerFullScreen)
        mRootView!!.removeView(mControllerFloat)

        addView(mTXCloudVideoView)
        when (playMode) {
            2 -> {
                addView(mControllerFullScreen)
                mControllerFullScreen!!.hide()
            }
            1 -> {
                addView(mControllerWindow)
                mControllerWindow!!.hide()
            }
        }
        addView(mDanmuView)
        // Posted so that this view's layoutParams exist. If playMode is 1 here, which needs
        // setModeWindow to have run first, the height becomes 9/16 of the screen width, for
        // example 1080 px gives 607 px. Those params become the window-mode params.
        post {
            if (playMode == 1) {
                val screenWidth = resources.displayMetrics.widthPixels
                // 16 : 9
                val height = (screenWidth * 0.5625f).toInt()
                layoutParams.height = height
                mLayoutParamWindowMode = layoutParams
            }
            try {
                // Builds full-screen params with the same LayoutParams subclass the parent gave
                // this view, through its (int, int) constructor. If that fails, the params stay
                // null and switches to full screen are ignored.
                val cons = layoutParams.javaClass.getDeclaredConstructor(
                    Int::class.java,
                    Int::class.java
                )
                mLayoutParamFullScreenMode = cons.newInstance(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ) as ViewGroup.LayoutParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setOnSuperPlayerProgress(onSuperPlayerProgress: OnSuperPlayerProgress) {
        mOnSuperPlayerProgress = onSuperPlayerProgress
    }

    fun setCourseId(courseId: String) {
        this.courseId = courseId
        Log.d(TAG, "====View设置的CourseId=$courseId")
    }

    fun setAvatarUrl(url: String) {
        mAvatarUrl = url
    }

    /**
     * 设置上传上报数据监听
     *
     */
    fun setPlayerViewCallback(callback: OnSuperPlayerViewCallback) {
        mPlayerViewCallback = callback
    }

    /**
     * 注册课程选中监听
     *
     */
    fun setCourseSelectedCallback(callback: TCCourseView.CourseSelectedCallback) {
        // Passed straight to the full-screen controller; the call is skipped while that controller
        // is null.
        mControllerFullScreen?.setCourseSelectedCallback(callback)
    }

    /**
     * 显示或隐藏倍速按钮
     */
    fun setSpeedEnabled(enableSpeed: Boolean) {
        // Toggles a view inside the full-screen controller only. initView calls it with the
        // default, so the view must exist in that controller.
        this.enableSpeed = enableSpeed
        mControllerFullScreen!!.findViewById<View>(R.id.layout_super_player_beisu).visibility =
            if (enableSpeed) View.VISIBLE else View.GONE
    }

    /**
     * 显示或隐藏清晰度按钮
     */
    fun setQualityEnabled(enableQuality: Boolean) {
        this.enableQuality = enableQuality
        mControllerFullScreen!!.findViewById<View>(R.id.tv_quality).visibility =
            if (enableQuality) View.VISIBLE else View.GONE
    }

    /**
     * Acts only when the context is an Activity. On KitKat and later, entering full screen hides
     * the status and navigation bars in sticky immersive mode, and leaving sets the flags back to
     * 0. Versions at or below Honeycomb are left unchanged.
     */
    private fun fullScreen(fullScreen: Boolean) {
        if (context is Activity) {
            val activity: Activity = context as Activity
            if (fullScreen) {
                val decorView = activity.window.decorView ?: return
                val option: Int
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    option = View.GONE
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    option = View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                } else {
                    return
                }
                decorView.systemUiVisibility = option
            } else {
                val decorView = activity.window.decorView ?: return
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    decorView.systemUiVisibility = 0
                }
            }
        }
    }

    /**
     * 旋转屏幕：1 横屏，2 竖屏
     */
    private fun rotateScreenOrientation(Mode: Int) {
        // Casts mContext to Activity without a check, so a window or full-screen switch from a
        // non-Activity context throws here.
        when (Mode) {
            1 -> (mContext as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            2 -> (mContext as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Shows the shot in a popup at a fixed offset from the top, saves it to the media store on
     * AsyncTask's executor, and dismisses the popup 3000 ms later.
     */
    private fun showSnapshotWindow(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        val window = PopupWindow(mContext)
        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val snap =
            LayoutInflater.from(mContext).inflate(R.layout.layout_new_vod_snap, null)
        val ivSnap = snap.findViewById<View>(R.id.iv_snap) as ImageView
        ivSnap.setImageBitmap(bitmap)
        window.contentView = snap
        window.isOutsideTouchable = true
        window.showAtLocation(mRootView, Gravity.TOP, 1800, 300)
        AsyncTask.execute { TCImageUtil.save2MediaStore(mContext!!, bitmap) }
        postDelayed({
            //3s 后自动隐藏弹窗
            window.dismiss()
        }, 3000)
    }

    /**
     * The float-start notice goes out before onSwitchPlayMode runs its checks, so the host hears
     * it even when the config or permissions stop the switch.
     */
    fun requestPlayMode(playMode: Int) {
        if (playMode == 3 && mPlayerViewCallback != null) {
            mPlayerViewCallback!!.onStartFloatWindowPlay()
        }
        mControllerCallback.onSwitchPlayMode(playMode)
    }

    /**
     * 设置为窗口播放模式
     */
    fun setModeWindow() {
        // Only writes the field. For window params to be captured it must run before initView's
        // posted block, and it does not move any controller.
        playMode = 1
    }

    /**
     * 更新控制条的播放状态
     *
     * @param playState 播放状态
     */
    private fun updatePlayState(playState: Int) {
        // Updates the window and full-screen controllers; the float controller is not updated.
        this.playState = playState
        mControllerWindow!!.updatePlayState(playState)
        mControllerFullScreen!!.updatePlayState(playState)
    }

    /**
     * Changes the type the controllers display, and the type that the pause, resume, seek and
     * snapshot handlers use to pick a player.
     */
    internal fun updatePlayType(playType: Int) {
        mCurrentPlayType = playType
        mControllerWindow!!.updatePlayType(playType)
        mControllerFullScreen!!.updatePlayType(playType)
    }

    /**
     * 更新播放进度和总时长
     *
     * @param current  当前进度
     * @param duration 时长
     */
    internal fun updateVideoProgress(current: Long, duration: Long) {
        // Callers pass whole seconds, already divided from the milliseconds in the events.
        mControllerWindow!!.updateVideoProgress(current, duration)
        mControllerFullScreen!!.updateVideoProgress(current, duration)
    }

    /**
     * 更新控制条标题
     *
     * @param videoName 视频名称
     */
    internal fun updateTitle(videoName: String) {
        mControllerWindow!!.updateTitle(videoName)
        mControllerFullScreen!!.updateTitle(videoName)
    }

    private fun updateAvatar(avatar: String?) {
        mControllerFullScreen!!.updateAvatar(avatar)
    }

    fun refreshData() {
        if (mControllerFullScreen != null) {
            mControllerFullScreen!!.dataChange()
        }
    }

    /**
     * 播放指定的视频
     * 有 videoId 时通过 V4 协议请求播放信息，否则按 url 播放点播、直播或时移直播
     */
    @JvmOverloads
    fun playWithModel(
        model: SuperPlayerModel,
        menuList: ArrayList<ALevelMenuBean>? = null,
        videoId: Int? = null,
        startProgress: Int? = null
    ) {
        // Always stops the previous playback first, which sends its finish report once a VOD
        // player exists. It then creates the players lazily and clears the sprite and keyframe
        // info left from the last video.
        mCurrentModel = model
        stopPlay()

        initLivePlayer(context)
        initVodPlayer(context)
        mControllerFullScreen!!.updateImageSpriteInfo(null)
        mControllerFullScreen!!.updateKeyFrameDescInfo(null)

        var defaultDefinitionUrl: String? = null
        val qualities = ArrayList<TCVideoQuality>()

        // appId always goes into the params. fileId and pSign are added, and a V4 protocol
        // created, only when the model has a videoId.
        val playInfoParams = PlayInfoParams()
        playInfoParams.appId = model.appId
        val mSuperPlayerVideoId = model.videoId
        if (mSuperPlayerVideoId != null) {
            playInfoParams.fileId = mSuperPlayerVideoId.fileId

            val v4VideoId = com.tencent.liteav.demo.play.v4.SuperPlayerVideoId()
            v4VideoId.fileId = mSuperPlayerVideoId.fileId
            v4VideoId.pSign = mSuperPlayerVideoId.sign
            playInfoParams.videoId = v4VideoId
            mCurrentProtocol = PlayInfoProtocolV4(playInfoParams)
        } else {
            mCurrentProtocol = null
        }
        // A null startProgress means no seek on start.
        viewProgres = startProgress ?: 0

        if (model.videoId != null) {
            // The request is asynchronous. On success, playModeVideo runs inside runWhenAvailable;
            // on error, only a toast is shown and the player stays stopped.
            mCurrentProtocol?.sendRequest(object : IPlayInfoRequestCallback {
                override fun onSuccess(protocol: IPlayInfoProtocol, param: PlayInfoParams) {
                    TXCLog.i(TAG, "onSuccess: protocol params = $param")
                    context.runWhenAvailable {
                        playModeVideo(
                            protocol,
                            menuList,
                            videoId
                        )
                    }
                }

                override fun onError(errorCode: Int, message: String) {
                    TXCLog.i(TAG, "onFail: errorCode = $errorCode message = $message")
                    context.runWhenAvailable {
                        Toast.makeText(
                            context,
                            "视频播放失败，请检查视频参数是否有效",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        } else {
            // URL path: the model's own URLs decide between live, time-shift and VOD.
            mCurrentProtocol = null
            var videoURL: String? = null
            // Each URL becomes a quality tagged with its list index, and the entry at
            // playDefaultIndex is the one played. For example, three URLs with playDefaultIndex 1
            // give qualities 0, 1 and 2 and play URL 1. A playDefaultIndex outside the list throws
            // at qualities[...].
            if (model.multiURLs != null && !model.multiURLs.isEmpty()) {
                for (i in model.multiURLs.indices) {
                    val videoURLModel = model.multiURLs[i]
                    if (i == model.playDefaultIndex) {
                        videoURL = videoURLModel.url
                    }
                    qualities.add(TCVideoQuality(i, videoURLModel.qualityName, videoURLModel.url))
                }
                defaultDefinitionUrl = qualities[model.playDefaultIndex].url
            } else if (!TextUtils.isEmpty(model.url)) {
                qualities.add(TCVideoQuality(0, model.qualityName, model.url))
                defaultDefinitionUrl = qualities[0].url
                videoURL = model.url
            }
            // With no URL to play, a toast is shown and the method returns with the previous
            // playback already stopped.
            if (videoURL == null || videoURL.isEmpty()) {
                Toast.makeText(context, "播放视频失败，播放连接为空", Toast.LENGTH_SHORT).show()
                return
            }

            // RTMP goes to live with play type 0. FLV goes to time-shift live, plus the watcher
            // when there are several URLs. Anything else is VOD. Each branch records its report
            // start time and points its player at the embedded video view before starting.
            if (TCUrlUtil.isRTMPPlay(videoURL)) {
                // rtmp直播
                mReportLiveStartTime = System.currentTimeMillis()
                mLivePlayer!!.setPlayerView(mTXCloudVideoView)
                playLiveURL(videoURL, 0)
            } else if (TCUrlUtil.isFLVPlay(videoURL)) {
                // FLV时移直播
                mReportLiveStartTime = System.currentTimeMillis()
                mLivePlayer!!.setPlayerView(mTXCloudVideoView)
                playTimeShiftLiveURL(model)
                if (model.multiURLs != null && !model.multiURLs.isEmpty()) {
                    startMultiStreamLiveURL(videoURL)
                }
            } else {
                // 点播
                mReportVodStartTime = System.currentTimeMillis()
                mVodPlayer!!.setPlayerView(mTXCloudVideoView)
                playVodURL(videoURL)
            }

            // Both live kinds show type 2; type 3 appears only after a live seek.
            if (TCUrlUtil.isRTMPPlay(videoURL) || TCUrlUtil.isFLVPlay(videoURL)) {
                updatePlayType(2)
            } else {
                updatePlayType(1)
            }

            updateTitle(model.title)
            updateAvatar(mAvatarUrl)
            // The display is reset to 0/0 until the first progress event arrives.
            updateVideoProgress(0, 0)
        }
    }

    /**
     * 添加公告
     *
     */
    fun addAnnouncement(desc: String) {
        if (mControllerFullScreen != null) {
            mControllerFullScreen!!.addAnnouncement(desc)
        }
    }

    /**
     * 设置评论列表
     *
     */
    fun setMessList(list: ArrayList<UserMessage>) {
        if (mControllerFullScreen != null) {
            mControllerFullScreen!!.setMessList(list)
        }
    }

    /**
     * 停止视频播放
     */
    fun stopPlay() {
        // Listeners are removed before each player stops, so the stopped players' events no longer
        // reach this view; playVodURL and playLiveURL set them again. Once the VOD player exists,
        // the finish report requires mPlayerViewCallback.
        if (mVodPlayer != null) {
            // 停止 上报
            mPlayerViewCallback!!.finishVideo(
                "10300121005",
                "结束播放",
                progress, -1, duration, "1", isFinish
            )
            mVodPlayer!!.setVodListener(null)
            mVodPlayer!!.stopPlay(false)
        }
        if (mLivePlayer != null) {
            mLivePlayer!!.setPlayListener(null)
            mLivePlayer!!.stopPlay(false)
            // The embedded video view is cleared only when a live player exists.
            mTXCloudVideoView!!.removeVideoView()
        }
        if (mWatcher != null) {
            mWatcher!!.stop()
        }
        // Assigned directly instead of through updatePlayState, so the controllers are not
        // notified here.
        playState = 2
        TXCLog.e(TAG, "stopPlay mCurrentPlayState:$playState")
        reportPlayTime()
    }

    /**
     * Resets each start time to the -1 sentinel, so a second call before a new start changes
     * nothing.
     */
    private fun reportPlayTime() {
        if (mReportLiveStartTime != -1L) {
            val currentElapsedTime = (System.currentTimeMillis() - mReportLiveStartTime) / 1000
            mReportLiveStartTime = -1
        }
        if (mReportVodStartTime != -1L) {
            val currentElapsedTime = (System.currentTimeMillis() - mReportVodStartTime) / 1000
            mReportVodStartTime = -1
        }
    }

    /**
     * playType goes to startPlay unchanged: 0 from the RTMP path, 1 from the time-shift path. The
     * URL is stored even if starting fails, while the state and player type change only on a 0
     * result.
     */
    private fun playLiveURL(url: String?, playType: Int) {
        mCurrentPlayVideoURL = url
        if (mLivePlayer != null) {
            mLivePlayer!!.setPlayListener(this)
            val result = mLivePlayer!!.startPlay(url, playType)
            if (result != 0) {
                TXCLog.e(TAG, "playLiveURL videoURL:$url,result:$result")
            } else {
                playState = 1
                mCurPlayType = PLAYER_TYPE.PLAYER_TYPE_LIVE
                TXCLog.e(TAG, "playLiveURL mCurrentPlayState:$playState")
            }
        }
    }

    /**
     * A null or empty URL returns with nothing changed. The token is the explicit argument if
     * given, otherwise the current protocol's token. The multi-bitrate flag is set here but never
     * cleared here; the V4 playModeVideo overwrites it after this call.
     */
    private fun playVodURL(url: String?, token: String? = null) {
        if (url == null || "" == url) {
            return
        }
        mCurrentPlayVideoURL = url

        if (url.contains(".m3u8")) {
            mIsMultiBitrateStream = true
        }
        if (mVodPlayer != null) {
            // Cleared so that event 2013 picks the default bitrate once for this URL.
            mDefaultQualitySet = false
            mVodPlayer!!.setToken(
                token ?: mCurrentProtocol?.token
            )
            mVodPlayer!!.setAutoPlay(true)
            mVodPlayer!!.setVodListener(this)
            if (mVodPlayer!!.startPlay(url) == 0) {
                playState = 1
                mCurPlayType = PLAYER_TYPE.PLAYER_TYPE_VOD
                TXCLog.e(TAG, "playVodURL mCurrentPlayState:$playState")
            }
        }
        mIsPlayWithFileId = false

    }

    /**
     * 多码率直播：调整缓存配置并启动网络监测
     *
     * @param url
     */
    private fun startMultiStreamLiveURL(url: String?) {
        // Turns off automatic cache adjustment with both bounds set to 5f, and applies the config
        // to the live player again. The network watcher is created on first use and then reused,
        // restarting on each new URL.
        mLivePlayConfig!!.setAutoAdjustCacheTime(false)
        mLivePlayConfig!!.setMaxAutoAdjustCacheTime(5f)
        mLivePlayConfig!!.setMinAutoAdjustCacheTime(5f)
        mLivePlayer!!.setConfig(mLivePlayConfig)
        if (mWatcher == null) {
            mWatcher = TCNetWatcher(mContext)
        }
        mWatcher!!.start(url, mLivePlayer)
    }

    /**
     * 播放时移直播，并按 bizid 准备时移
     */
    private fun playTimeShiftLiveURL(model: SuperPlayerModel) {
        // bizid is the text between "//" and the first "." in the URL, and streamId the text
        // between the last "/" and the last ".". A host starting with "1234." and a last segment
        // "abc.flv" give "1234" and "abc". A URL without any "." makes substring throw. streamId
        // and appid are only logged.
        val liveURL: String = model.url
        val bizidNum = liveURL.substring(liveURL.indexOf("//") + 2, liveURL.indexOf("."))
        val domain = SuperPlayerGlobalConfig.getInstance().playShiftDomain
        val streamId = liveURL.substring(liveURL.lastIndexOf("/") + 1, liveURL.lastIndexOf("."))
        val appid = model.appId
        TXCLog.i(TAG, "bizid:$bizidNum,streamid:$streamId,appid:$appid")
        // Playback starts before bizid is parsed. A non-numeric bizid therefore only logs and
        // skips prepareLiveSeek, while the live stream keeps playing.
        playLiveURL(liveURL, 1)
        try {
            val bizidNumInt = Integer.parseInt(bizidNum)
            mLivePlayer!!.prepareLiveSeek(domain, bizidNumInt)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            TXCLog.e(TAG, "playTimeShiftLiveURL: bizidNum 错误 = %s $bizidNum")
        }

    }

    /**
     * Plays with the protocol's token and marks the type as VOD. A protocol without a quality list
     * counts as multi-bitrate, so event 2013 builds the list from the player's bitrates.
     */
    internal fun playModeVideo(
        protocol: IPlayInfoProtocol,
        menuList: ArrayList<ALevelMenuBean>? = null,
        videoId: Int? = null
    ) {
        playVodURL(protocol.url, protocol.token)
        updatePlayType(1)
        mIsMultiBitrateStream = protocol.videoQualityList == null
        val defaultVideoQuality = protocol.defaultVideoQuality
        if (defaultVideoQuality != null) {
            mControllerFullScreen!!.updateVideoQuality(defaultVideoQuality)
        }
        if (menuList != null) {
            mControllerFullScreen!!.setCourseMenuListBean(menuList, videoId)
        }
    }

    /**
     * Overload for the older protocol type. It passes no token, so playVodURL falls back to
     * mCurrentProtocol's token, and it takes the quality list straight from the protocol. It
     * changes neither the displayed type nor the multi-bitrate flag.
     */
    internal fun playModeVideo(protocol: com.tencent.liteav.demo.play.protocol.IPlayInfoProtocol,
                              menuList: ArrayList<ALevelMenuBean>? = null,
                              videoId: Int? = null
    ) {
        playVodURL(protocol.url)
        val videoQualityList = protocol.videoQualityList
        if (videoQualityList != null) {
            mControllerFullScreen!!.setVideoQualityList(videoQualityList)
        }
        val defaultVideoQuality = protocol.defaultVideoQuality
        if (defaultVideoQuality != null) {
            mControllerFullScreen!!.updateVideoQuality(defaultVideoQuality)
        }
        if (menuList != null) {
            mControllerFullScreen!!.setCourseMenuListBean(menuList, videoId)
        }
    }

    val shareView: View?
        get() = mControllerFullScreen?.getShareView()

    override fun onNetStatus(status: Bundle) {
    }

    /**
     * Live and time-shift events. Every event except progress (2005) is logged with its EVT_MSG,
     * and state changes go through updatePlayState.
     */
    override fun onPlayEvent(event: Int, param: Bundle) {
        var message: String? = null
        if (event != 2005) {
            message = "TXLivePlayer onPlayEvent event: $event, ${param.getString("EVT_MSG")}"
            TXCLog.d(TAG, message)
        }
        when (event) {
            -2307 -> {
                // 清晰度切换失败
                Toast.makeText(mContext, "清晰度切换失败", Toast.LENGTH_SHORT).show()
            }
            -2301, 2006 -> {
                // 网络断开或播放结束
                if (mCurrentPlayType == 3) {
                    // During time-shift, an error or end event returns to live instead of
                    // stopping, and the state is set back to playing.
                    mControllerCallback.onResumeLive()
                    Toast.makeText(mContext, "时移失败,返回直播", Toast.LENGTH_SHORT).show()
                    updatePlayState(1)
                    return
                }
                // stopPlay runs before the ended state is set. In state 4, a later play press
                // restarts the stream through the callback's resume handlers.
                stopPlay()
                updatePlayState(4)
                val msg: String?
                if (event == -2301) {
                    msg = "网络不给力,点击重试"
                } else {
                    msg = param.getString("EVT_MSG")
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
            }
            2013 -> {
                updatePlayState(1)
            }
            2015 -> {
                // 清晰度切换成功
                Toast.makeText(mContext, "清晰度切换成功", Toast.LENGTH_SHORT).show()
            }
            2103, 2007 -> {
                // 加载中
                updatePlayState(3)
                if (mWatcher != null) {
                    mWatcher!!.enterLoading()
                }
            }
            2004 -> {
                // 视频开始播放
                updatePlayState(1)
                if (mWatcher != null) {
                    mWatcher!!.exitLoading()
                }
            }
            // The local progress and duration shadow the class fields. Duration is the running
            // maximum: progress 30000 ms followed by a seek back to 10000 ms shows 10 s of 30 s.
            2005 -> {
                //视频播放时间
                val progress = param.getInt("EVT_PLAY_PROGRESS_MS")
                var duration = progress.toLong()
                if (duration <= mMaxLiveProgressTime) {
                    duration = mMaxLiveProgressTime
                }
                mMaxLiveProgressTime = duration
                updateVideoProgress((progress / 1000).toLong(), duration / 1000)
            }
        }
    }

    /**
     * VOD network status is only logged.
     */
    override fun onNetStatus(player: TXVodPlayer, status: Bundle) {
        Log.e(TAG, status.toString())
    }

    /**
     * VOD events. After the when block, any negative event also stops the VOD player, shows the
     * paused state and toasts EVT_MSG.
     */
    override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle) {

        var message: String? = null
        if (event != 2005) {
            message = "TXVodPlayer onPlayEvent event: $event, ${param.getString("EVT_MSG")}"
            TXCLog.d(TAG, message)
        }
        when (event) {
            2003 -> {
                // 切换硬解后回到之前的位置
                if (mChangeHWAcceleration) {
                    TXCLog.i(TAG, "seek pos:$mSeekPos")
                    mControllerCallback.onSeekTo(mSeekPos)
                    mChangeHWAcceleration = false
                }
            }
            2004 -> {
                // Sends the pending drag report and then the start report, using the fields from
                // the latest progress events. The one-shot start seek runs only when the duration
                // field, last set by a 2005 event, is nonzero.
                isFinish = false

                if (dragStatus) {
                    // 拖拽上报
                    mPlayerViewCallback!!.dropVideo(
                        "10300121004",
                        "视频拖拽",
                        progress, dragProgress, duration, "1"
                    )

                    dragStatus = false
                }

                // 播放 上报
                mPlayerViewCallback!!.startVideo(
                    "10300121001",
                    "开始播放",
                    progress, -1, duration, "1"
                )

                updatePlayState(1)
                if (viewProgres != 0 && duration != 0) {
                    mControllerCallback.onSeekTo(viewProgres)
                    viewProgres = 0
                }
            }
            2013 -> {
                // Hides the window controller's background. For multi-bitrate streams, it sorts
                // the player's bitrates by their natural order and uses each sorted position as
                // the level.
                mControllerWindow!!.hideBackground()
                updatePlayState(1)

                if (mIsMultiBitrateStream) {
                    val bitrateList = mVodPlayer!!.supportedBitrates
                    if (bitrateList == null || bitrateList.size == 0) {
                        return
                    }
                    Collections.sort(bitrateList)
                    val qualityList =
                        ArrayList<TCVideoQuality>()
                    for (level in bitrateList.indices) {
                        qualityList.add(
                            TCVideoQualityUtil.convertToVideoQuality(
                                bitrateList[level],
                                level
                            )
                        )
                    }
                    if (!mDefaultQualitySet) {
                        // Only the first time per URL: the last entry after sorting is selected
                        // and shown as current. Four bitrates select the item at position 3, shown
                        // as level 3.
                        mVodPlayer!!.setBitrateIndex(bitrateList[bitrateList.size - 1].index)
                        val defaultQuality =
                            TCVideoQualityUtil.convertToVideoQuality(
                                bitrateList[bitrateList.size - 1],
                                bitrateList.size - 1
                            )
                        mControllerFullScreen!!.updateVideoQuality(defaultQuality)
                        mDefaultQualitySet = true
                    }
                    mControllerFullScreen!!.setVideoQualityList(qualityList)
                }
            }
            // The end report always passes true. isFinish is then set, so a stopPlay that follows
            // reports the same.
            2006 -> {
                // 播放结束 上报
                mPlayerViewCallback!!.finishVideo(
                    "10300121005",
                    "结束播放",
                    progress, -1, duration, "1", true
                )

                isFinish = true

                dragStatus = false

                updatePlayState(4)
            }
            2005 -> {
                // Raw milliseconds go to the fields and the progress listener, while the
                // controllers get whole seconds, for example 65432 ms becomes 65.
                progress = param.getInt("EVT_PLAY_PROGRESS_MS")
                duration = param.getInt("EVT_PLAY_DURATION_MS")

                if (mOnSuperPlayerProgress != null) {
                    mOnSuperPlayerProgress!!.OnVideoProgress(progress.toLong(), duration.toLong())
                }
                updateVideoProgress((progress / 1000).toLong(), (duration / 1000).toLong())
            }
        }
        // Runs for every negative code, including ones a branch above has already handled.
        if (event < 0) {
            mVodPlayer!!.stopPlay(true)
            updatePlayState(2)
            Toast.makeText(mContext, param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 概述：SDK播放进度监听
     */
    interface OnSuperPlayerProgress {
        /**
         * 视频播放进度
         *
         * @param position 进度
         * @param length   视频总时长
         */
        fun OnVideoProgress(position: Long, length: Long)

        /**
         * 跳转到指定进度
         *
         * @param position 进度
         */
        fun seekTo(position: Int)
    }

    /**
     * 监听播放器操作
     */
    interface OnSuperPlayerViewCallback {
        /**
         * 设置视频播放的倍速
         *
         * @param rate 倍速
         */
        fun setRate(rate: Float)

        /**
         * 分享视频
         */
        fun onShareView(type: Int)

        /**
         * 开启全屏播放
         */
        fun onStartFullScreenPlay()

        /**
         * 退出全屏播放
         */
        fun onStopFullScreenPlay()

        /**
         * 开启悬浮窗播放
         */
        fun onStartFloatWindowPlay()

        /**
         * 悬浮窗播放点击关闭悬浮窗
         */
        fun clickFloatClose()

        /**
         * 悬浮窗播放暂停监听
         */
        fun onFloatPause()

        /**
         * 悬浮窗播放继续监听
         */
        fun onFloatResume()

        /**
         * 点击悬浮窗关闭按钮
         */
        fun onClickFloatCloseBtn()

        /**
         * 点击悬浮窗全部关闭
         */
        fun onClickFloatCloseAllBtn()

        /**
         * 点击小窗口的返回按钮
         */
        fun onClickSmallReturnBtn()

        /**
         * 开始播放上报
         */
        fun startVideo(
            eventId: String, name: String, progress: Int, dragTime: Int,
            duration: Int, definition: String
        )

        /**
         * 暂停播放上报
         */
        fun stopVideo(
            eventId: String, name: String, progress: Int, dragTime: Int,
            duration: Int, definition: String
        )

        /**
         * 拖拽视频上报
         */
        fun dropVideo(
            eventId: String, name: String, start_time: Int, end_time: Int,
            video_time: Int, video_channel: String
        )

        /**
         * 结束播放上报
         *
         * @param isFinish 是否播放完
         */
        fun finishVideo(
            eventId: String, name: String, progress: Int, seconds: Int,
            duration: Int, definition: String, isFinish: Boolean
        )

        /**
         * 倍速播放上报
         *
         * @param definition 倍速
         */
        fun speedVideo(
            eventId: String, name: String, progress: Int, seconds: Int,
            duration: Int, definition: String
        )

    }

    companion object {
        const val TAG = "SuperPlayerView"
    }

}
