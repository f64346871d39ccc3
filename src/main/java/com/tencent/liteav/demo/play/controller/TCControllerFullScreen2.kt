/*
 * Implements the full-screen player control overlay: it inflates its layout, wires every button,
 * the point seek bar, the pop-up panels and a gesture detector, and turns touches into calls on
 * IControllerCallback. The host player pushes state in through the IController methods (progress,
 * play state, play type, qualities, key frames, sprites), and that state is kept in fields such as
 * mPlayType, mDuration and mLivePushDuration. Those fields are later read again to turn seek bar
 * positions back into seek times. A 7 s handler timer hides the bars after touches, and a second
 * one hides the lock icon. A chat RecyclerView, a course menu with a next-video button and an
 * announcement panel are driven by the host through the public setters and dataChange.
 */
package com.tencent.liteav.demo.play.controller

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.bumptech.glide.Glide
import com.tencent.liteav.demo.im.adapter.ChatMessAdapter
import com.tencent.liteav.demo.im.adapter.UserMessage
import com.tencent.liteav.demo.play.R
import com.tencent.liteav.demo.play.bean.ALevelCourseMenuBeanForShow
import com.tencent.liteav.demo.play.bean.ALevelMenuBean
import com.tencent.liteav.demo.play.bean.ALevelVideoBean
import com.tencent.liteav.demo.play.bean.TCPlayImageSpriteInfo
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo
import com.tencent.liteav.demo.play.bean.TCVideoQuality
import com.tencent.liteav.demo.play.net.TCLogReport
import com.tencent.liteav.demo.play.utils.TCDensityUtil
import com.tencent.liteav.demo.play.utils.TCTimeUtil.formattedTime
import com.tencent.liteav.demo.play.utils.TCVideoGestureUtil
import com.tencent.liteav.demo.play.view.TCCourseView
import com.tencent.liteav.demo.play.view.TCPointSeekBar
import com.tencent.liteav.demo.play.view.TCShareView
import com.tencent.liteav.demo.play.view.TCVideoProgressLayout2
import com.tencent.liteav.demo.play.view.TCVodQualityView2
import com.tencent.liteav.demo.play.view.TCVodSpeedView
import com.tencent.liteav.demo.play.view.TCVolumeBrightnessProgressLayout
import com.tencent.rtmp.TXImageSprite

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference


/**
 * 全屏播放控制器
 */
class TCControllerFullScreen2 : RelativeLayout, IController, View.OnClickListener,
    TCVodSpeedView.Callback, TCVodQualityView2.Callback, TCPointSeekBar.OnSeekBarChangeListener,
    TCPointSeekBar.OnSeekBarPointClickListener, TCShareView.Callback, TCCourseView.CourseSelectedCallback {
    lateinit var mCircleImageView: CircleImageView
    protected var mLayoutPlacard: RelativeLayout? = null
    protected var mTVPlacardDesc: TextView? = null
    lateinit var mIVPlacardClose: ImageView
    protected var mControllerCallback: IControllerCallback? = null
    lateinit var mContext: Context
    /**
     * True while the top and bottom bars are shown; toggle uses it to choose between hide and
     * show.
     */
    protected var isShowing = false
    /**
     * While true, scroll and double-tap gestures are ignored and a single tap only shows the lock
     * icon.
     */
    protected var mLockScreen = false
    /**
     * Set by the swipe-seek gesture so that updateVideoProgress does not overwrite the bar the
     * user is moving; it is cleared on ACTION_UP in onTouchEvent.
     */
    protected var mIsChangingSeekBarProgress = false
    protected var mGestureDetector: GestureDetector? = null
    protected var mBackgroundBmp: Bitmap? = null
    /**
     * Posted 7000 ms after touch-up and after a tap shows the bars; it is removed on touch-down
     * and while the seek bar is being dragged.
     */
    private var mHideViewRunnable: HideViewControllerViewRunnable? = null
    protected var mHideLockViewRunnable: HideLockViewRunnable? = null
    lateinit var mLayoutTop: RelativeLayout
    lateinit var mLayoutBottom: LinearLayout
    lateinit var mLayoutReplay: LinearLayout
    lateinit var mIvBack: ImageView
    lateinit var mIvLock: ImageView
    lateinit var mTvTitle: TextView
    lateinit var mIvPause: ImageView
    lateinit var mIvNext: ImageView
    lateinit var mIvDanmu: ImageView
    lateinit var mIvMore: ImageView
    lateinit var mIvShare: ImageView
    lateinit var mIvSnapshot: ImageView
    lateinit var mTvCurrent: TextView
    lateinit var mTvDuration: TextView
    protected var mSeekBarProgress: TCPointSeekBar? = null
    protected var mTvQuality: TextView? = null
    protected var mTvCourse: TextView? = null
    lateinit var mRlbeisu: RelativeLayout
    lateinit var mTvBeisu: TextView
    lateinit var mTvBackToLive: TextView
    lateinit var mPbLiveLoading: ProgressBar
    lateinit var mVodQualityView: TCVodQualityView2
    lateinit var mCourseView: TCCourseView
    lateinit var mVodMoreView: TCVodSpeedView
    lateinit var mVodShareView: TCShareView
    /**
     * Sections of the course menu; onClick for the next button flattens their lists in order to
     * find the video after currentVideoId.
     */
    var courseMenuList: ArrayList<ALevelMenuBean>? = null
    var currentVideoId: Int? = 0
    protected var mGestureVolumeBrightnessProgressLayout: TCVolumeBrightnessProgressLayout? = null
    protected var mGestureVideoProgressLayout: TCVideoProgressLayout2? = null
    lateinit var mTvVttText: TextView
    lateinit var mWaterMarkBmp: Bitmap
    /**
     * The watermark position is only stored by setWatermark; nothing in this class reads it back.
     */
    protected var mWaterMarkBmpX = 0f
    protected var mWaterMarkBmpY = 0f
    lateinit var mIvWatermark: ImageView
    /**
     * Reset by setVideoQualityList, so the first showQualityView afterwards re-selects the row
     * whose title matches mDefaultVideoQuality.
     */
    protected var mFirstShowQuality = false
    /**
     * Index into mTXPlayKeyFrameDescInfoList of the last clicked seek bar point; seekToKeyFramePos
     * reads it.
     */
    protected var mSelectedPos = -1
    protected var mTXImageSprite: TXImageSprite? = null
    protected var mProgress: Long = 0
    protected var mDuration: Long = 0
    /**
     * The largest progress seen in live or time-shift mode, used as the live edge when a bar
     * position is turned into a seek time; a progress of 0 resets it.
     */
    protected var mLivePushDuration: Long = 0
    protected var mVideoGestureUtil: TCVideoGestureUtil? = null
    protected var mTXPlayKeyFrameDescInfoList: List<TCPlayKeyFrameDescInfo>? = null
    protected var mVideoQualityList: List<TCVideoQuality>? = null
    protected var mDefaultVideoQuality: TCVideoQuality? = null
    protected var mPlayType = 0
    /**
     * Stays -1 until the first updatePlayState; togglePlayState then only shows the bars.
     */
    protected var mCurrentPlayState = -1
    /**
     * When off, dataChange never shows the unread hint and toggleDanmu hides the chat list.
     */
    protected var mDanmuOn = true

    //消息列表
    protected var mMessList = ArrayList<UserMessage>()

    //    消息适配器
    protected var mMessAdapter: ChatMessAdapter? = null
    protected var mRecyclerView: RecyclerView? = null
    /**
     * Hint shown when messages arrive while the chat list is scrolled up; reaching the bottom or
     * tapping it hides it.
     */
    lateinit var mRecyHit: TextView

    protected var mCourseSelectedCallback: TCCourseView.CourseSelectedCallback? = null

    /**
     * Every constructor runs init, which inflates the layout and must finish before any
     * IController method is called, because those methods use the lateinit views.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    override fun setCallback(callback: IControllerCallback) {
        mControllerCallback = callback
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context)
    }

    /**
     * Centres the key-frame tooltip horizontally on x and clamps it to the screen. It runs in post
     * so the width reflects the new text. Example: w=200, x=50 gives startX=-50 and leftMargin 0;
     * with x=1000 on a 1080 px screen, startX=900 and 900+200>1080, so the margin becomes 880.
     */
    protected fun adjustVttTextViewPos(x: Int) {
        mTvVttText.post {
            val w = mTvVttText.width
            var startX = x - w / 2
            val lp = mTvVttText.layoutParams as LayoutParams
            lp.leftMargin = startX
            if (startX < 0) {
                lp.leftMargin = 0
            }
            val screenWidth = resources.displayMetrics.widthPixels
            if (startX + w > screenWidth) {
                startX = screenWidth - w
                lp.leftMargin = startX
            }
            mTvVttText.layoutParams = lp
        }
    }

    override fun setBackground(bitmap: Bitmap) {}

    override fun hideBackground() {

    }

    override fun showBackground() {

    }

    /**
     * Negative inputs are clamped to 0 before use. For on-demand playback the bar is
     * progress/duration, for example 30 of 120 gives 0.25, which is 25 on a max of 100. When
     * duration is 0 the percentage stays 1, unless curr is also 0, in which case it is forced to
     * 0.
     */
    override fun updateVideoProgress(curr: Long, duration: Long) {
        //设置时间
        var curr = curr
        var duration = duration
        if (curr < 0) {
            curr = 0
        }
        if (duration < 0) {
            duration = 0
        }
        mProgress = curr
        mDuration = duration
        mTvCurrent.text = formattedTime(curr)
        var percentage = 1f
        if (mDuration > 0) percentage = mProgress / mDuration.toFloat()
        if (curr == 0L) {
            mLivePushDuration = 0
            percentage = 0f
        }
        //修改进度条
        if (mPlayType == 2
            || mPlayType == 3
        ) {
            // Live and time-shift bars run from a window that ends at the live edge. Example:
            // duration 10000 and progress 9000 give timeShiftDuration 1000, duration is capped to
            // 7200, and the bar shows 1 - 1000/7200 ≈ 0.861. The capped value also ends up in
            // mDuration and in the duration label.
            mLivePushDuration = if (mLivePushDuration > mProgress) mLivePushDuration else mProgress
            val timeShiftDuration = mDuration - mProgress
            //时移时长最多 2 小时
            if (mDuration > 7200) mDuration = 7200
            //时移的进度百分比
            percentage = 1 - timeShiftDuration.toFloat() / mDuration
        }
        // A NaN or out-of-range value, for example from a zero duration in live mode, returns here
        // before either the bar or the duration label is touched.
        if (!(percentage >= 0f && percentage <= 1f)) {
            return
        }
        val progress: Int = Math.round(percentage * mSeekBarProgress!!.max)

        //拖动进度条时不更新进度
        if (!mIsChangingSeekBarProgress) mSeekBarProgress!!.progress = progress
        mTvDuration.text = formattedTime(mDuration)
    }

    /**
     * Besides swapping the play/pause icon, this controls the live loading spinner and the replay
     * layout. State 1 also hides loading_view. Any other value only updates mCurrentPlayState.
     */
    override fun updatePlayState(state: Int) {
        //state: 1-播放、2-暂停、3-加载、4-结束
        when (state) {
            1 -> {
                mIvPause.setImageResource(R.drawable.ic_vod_pause_normal2)
                toggleView(mPbLiveLoading, false)
                toggleView(mLayoutReplay, false)
                findViewById<View>(R.id.loading_view).visibility = GONE
            }
            4 -> {
                mIvPause.setImageResource(R.drawable.ic_vod_play_normal2)
                toggleView(mLayoutReplay, true)
            }
            2 -> {
                mIvPause.setImageResource(R.drawable.ic_vod_play_normal2)
                toggleView(mLayoutReplay, false)
            }
            3 -> {
                mIvPause.setImageResource(R.drawable.ic_vod_pause_normal2)
                toggleView(mPbLiveLoading, true)
                toggleView(mLayoutReplay, false)
            }
        }
        mCurrentPlayState = state
    }

    /**
     * Live mode pins the bar to 100. Time-shift mode shows the back-to-live button only if the
     * bottom bar is currently visible, and show() re-checks the same condition later.
     */
    override fun updatePlayType(type: Int) {
        //type: 1-点播、2-直播、3-时移
        mPlayType = type
        when (type) {
            1 -> {
                mTvBackToLive.visibility = GONE
                mVodMoreView.updatePlayType(1)
                mTvDuration.visibility = VISIBLE
            }
            2 -> {
                mTvBackToLive.visibility = GONE
                mTvDuration.visibility = GONE
                mVodMoreView.updatePlayType(2)
                mSeekBarProgress!!.progress = 100
            }
            3 -> {
                if (mLayoutBottom.visibility == VISIBLE) {
                    mTvBackToLive.visibility = VISIBLE
                }
                mTvDuration.visibility = GONE
                mVodMoreView.updatePlayType(3)
            }
        }
    }

    override fun updateTitle(title: String) {
        mTvTitle.text = title
    }

    /**
     * Besides hiding the bars and panels, this drops the chat list's bottom margin to 0 so it can
     * sit at the edge while the bottom bar is gone; show() raises it again.
     */
    override fun hide() {
        isShowing = false
        mLayoutTop.visibility = GONE
        mLayoutBottom.visibility = GONE
        mVodQualityView.visibility = GONE
        mCourseView.visibility = GONE
        mTvVttText.visibility = GONE
        mIvLock.visibility = GONE
        if (mPlayType == 3) {
            mTvBackToLive.visibility = GONE
        }
        val lp = mRecyclerView!!.layoutParams as LayoutParams
        lp.bottomMargin = 0
    }

    /**
     * Cancels any pending lock-icon hide and lifts the chat list 70 dp above the bottom bar. After
     * layout it scrolls to the newest message, unless the unread hint is visible, in which case
     * the user is reading older messages.
     */
    override fun show() {
        isShowing = true
        mLayoutTop.visibility = VISIBLE
        mLayoutBottom.visibility = VISIBLE
        mIvLock.visibility = VISIBLE
        if (mHideLockViewRunnable != null) {
            handler.removeCallbacks(mHideLockViewRunnable!!)
        }
        val lp = mRecyclerView!!.layoutParams as LayoutParams
        lp.bottomMargin = TCDensityUtil.dip2px(mContext, 70f)
        mRecyclerView!!.post {
            if (mRecyHit.visibility == VISIBLE) {
                return@post
            }
            if (mMessAdapter!!.itemCount <= 0) {
                return@post
            }
            if (mRecyclerView != null) {
                mRecyclerView!!.smoothScrollToPosition(mMessAdapter!!.itemCount - 1)
            }
        }
        if (mPlayType == 3 && mLayoutBottom.visibility == VISIBLE) {
            mTvBackToLive.visibility = VISIBLE
        }
        // The key-frame markers are rebuilt from scratch on every show, placing each one by its
        // time divided by mDuration, scaled to the bar's max.
        val pointParamList = ArrayList<TCPointSeekBar.PointParams>()
        if (mTXPlayKeyFrameDescInfoList != null) {
            for (keyFrameDescInfo in mTXPlayKeyFrameDescInfoList!!) {
                val percentage = keyFrameDescInfo.time / mDuration
                val position: Int = (percentage * mSeekBarProgress!!.max).toInt()
                val pointParams: TCPointSeekBar.PointParams =
                    TCPointSeekBar.PointParams(position, -0x1)
                pointParamList.add(pointParams)
            }
        }
        mSeekBarProgress!!.setPointList(pointParamList)
    }

    /**
     * When locked, a tap shows the lock icon and restarts the 7 s timer that hides it. The speed and share
     * panels are closed in every case.
     */
    protected fun toggle() {
        // Unlocked: a tap flips the bars, and showing them restarts the 7 s auto-hide timer so
        // they disappear again.
        if (!mLockScreen) {
            if (isShowing) {
                hide()
            } else {
                show()
                if (mHideViewRunnable != null) {
                    handler.removeCallbacks(mHideViewRunnable!!)
                    handler.postDelayed(mHideViewRunnable!!, 7000)
                }
            }
        } else {
            mIvLock.visibility = VISIBLE
            if (mHideLockViewRunnable != null) {
                handler.removeCallbacks(mHideLockViewRunnable!!)
                handler.postDelayed(mHideLockViewRunnable!!, 7000)
            }
        }
        if (mVodMoreView.visibility == VISIBLE) {
            mVodMoreView.visibility = GONE
        }
        if (mVodShareView.visibility == VISIBLE) {
            mVodShareView.visibility = GONE
        }
    }

    /**
     * Updates the label and, when a list is present, moves the panel selection to the first entry
     * whose title equals the new quality's title; with no match the selection is left as it was.
     */
    override fun updateVideoQuality(quality: TCVideoQuality) {
        mDefaultVideoQuality = quality
        if (mTvQuality != null) {
            mTvQuality!!.text = quality.title
        }
        if (mVideoQualityList != null && mVideoQualityList!!.size != 0) {
            for ((i, q) in mVideoQualityList!!.withIndex()) {
                if (q?.title != null && q.title == mDefaultVideoQuality!!.title) {
                    mVodQualityView.setDefaultSelectedQuality(i)
                    break
                }
            }
        }
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the panel. Row 0 is
     * preselected until showQualityView matches the default title.
     */
    override fun setVideoQualityList(list: List<TCVideoQuality>) {
        mVideoQualityList = list.toList()
        mFirstShowQuality = false
        mTvQuality!!.visibility = VISIBLE
        mVodQualityView.setDefaultSelectedQuality(0)
    }

    /**
     * Only stores the bitmap and position; mIvWatermark is not updated here.
     */
    override fun setWatermark(bmp: Bitmap, x: Float, y: Float) {
        mWaterMarkBmp = bmp
        mWaterMarkBmpY = y
        mWaterMarkBmpX = x
    }

    /**
     * Any previous sprite is released first. The gesture overlay shows its plain progress bar only
     * when no sprite image URLs exist. A new sprite is created only for on-demand playback (type
     * 1), so live and time-shift get no thumbnails from setThumbnail.
     */
    override fun updateImageSpriteInfo(imageSpriteInfo: TCPlayImageSpriteInfo?) {
        if (mTXImageSprite != null) releaseTXImageSprite()
        mGestureVideoProgressLayout!!.setProgressVisibility(
            imageSpriteInfo == null || imageSpriteInfo.imageUrls == null || imageSpriteInfo.imageUrls!!.size == 0
        )
        if (mPlayType != 1) return
        mTXImageSprite = TXImageSprite(context)
        if (imageSpriteInfo != null) {
            TCLogReport.getInstance().uploadLogs("image_sprite", 0, 0)
            mTXImageSprite!!.setVTTUrlAndImageUrls(
                imageSpriteInfo.webVttUrl,
                imageSpriteInfo.imageUrls
            )
        } else {
            mTXImageSprite!!.setVTTUrlAndImageUrls(null, null)
        }
    }

    override fun updateKeyFrameDescInfo(keyFrameDescInfos: List<TCPlayKeyFrameDescInfo>?) {
        mTXPlayKeyFrameDescInfoList = keyFrameDescInfos
    }

    /**
     * Must be called when the player is torn down so the native image sprite is released.
     */
    override fun release() {
        releaseTXImageSprite()
    }

    protected fun releaseTXImageSprite() {
        if (mTXImageSprite != null) {
            mTXImageSprite!!.release()
            mTXImageSprite = null
        }
    }

    /**
     * Seeks to the key frame chosen by the last point click, then resumes. Without a key-frame
     * list it seeks to 0.
     */
    protected fun seekToKeyFramePos() {
        val seekPos = if (mTXPlayKeyFrameDescInfoList != null) mTXPlayKeyFrameDescInfoList!![mSelectedPos].time.toInt() else 0
        if (mControllerCallback != null) {
            mControllerCallback!!.onSeekTo(seekPos)
            mControllerCallback!!.onResume()
        }
        mTvVttText.visibility = GONE
        toggleView(mLayoutReplay, false)
    }

    /**
     * initView must run first: the gesture callbacks and the RecyclerView setup below dereference
     * views that it looks up.
     */
    protected fun init(context: Context) {
        initView(context)
        // 延迟隐藏所有布局
        mHideViewRunnable = HideViewControllerViewRunnable(this)

        // 手势检测
        mGestureDetector = GestureDetector(
            getContext(),
            object : GestureDetector.SimpleOnGestureListener() {
                // Resets the gesture helper with the view width and the current bar position, so a
                // following swipe measures its seek offset from where playback is.
                override fun onDown(e: MotionEvent): Boolean {
                    if (mLockScreen) {
                        return true
                    }
                    if (mVideoGestureUtil != null) {
                        mVideoGestureUtil!!.reset(width, mSeekBarProgress!!.progress)
                    }
                    return true
                }

                // Scroll deltas go to TCVideoGestureUtil, which decides between seek, brightness
                // and volume and calls back into the listener below.
                override fun onScroll(
                    e1: MotionEvent?, e2: MotionEvent?,
                    distanceX: Float, distanceY: Float
                ): Boolean {
                    if (mLockScreen) {
                        return false
                    }
                    if (e1 == null || e2 == null) {
                        return false
                    }
                    if (mVideoGestureUtil != null && mGestureVolumeBrightnessProgressLayout != null) {
                        mVideoGestureUtil!!.check(
                            mGestureVolumeBrightnessProgressLayout!!.height,
                            e1,
                            e2,
                            distanceX,
                            distanceY
                        )
                    }
                    return true
                }

                override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                    toggle()
                    return true
                }

                // Toggles play/pause, shows the bars and restarts the lock-icon hide timer.
                override fun onDoubleTap(event: MotionEvent): Boolean {
                    if (mLockScreen) {
                        return false
                    }
                    togglePlayState()
                    show()
                    if (mHideLockViewRunnable != null) {
                        handler.removeCallbacks(mHideLockViewRunnable!!)
                        handler.postDelayed(mHideLockViewRunnable!!, 7000)
                    }
                    return true
                }
            })
        // Long press is turned off so a held finger followed by movement still reaches onScroll.
        mGestureDetector!!.setIsLongpressEnabled(false)
        mVideoGestureUtil = TCVideoGestureUtil(getContext())
        mVideoGestureUtil!!.setVideoGestureListener(object :
            TCVideoGestureUtil.VideoGestureListener {
            // onDrag is sent only on the first seek callback of a gesture, because the flag set
            // right after stays true until ACTION_UP. The position is clamped to 0..max before it
            // drives the overlay and the bar.
            override fun onSeekGesture(progress: Int) {
                var p = progress
                if (!mIsChangingSeekBarProgress) {
                    mControllerCallback!!.onDrag(p)
                }
                mIsChangingSeekBarProgress = true
                if (mGestureVideoProgressLayout != null) {
                    if (p > mSeekBarProgress!!.max) {
                        p = mSeekBarProgress!!.max
                    }
                    if (p < 0) {
                        p = 0
                    }
                    mGestureVideoProgressLayout!!.setProgress(p)
                    mGestureVideoProgressLayout!!.show()
                    val percentage = p.toFloat() / mSeekBarProgress!!.max
                    var current = percentage * mDuration
                    // Live and time-shift map the bar onto the last 2 hours before the live edge.
                    // Example: mLivePushDuration 9000 and 50% give 9000 - 3600 = 5400; with 3000
                    // it is simply 1500.
                    if (mPlayType == 2
                        || mPlayType == 3
                    ) {
                        current = if (mLivePushDuration > 7200) (mLivePushDuration - 7200 * (1 - percentage)).toInt()
                            .toFloat() else percentage * mLivePushDuration
                    }
                    val duration = current
                    val time = formattedTime(duration.toLong())
                    val s = if (mPlayType == 2 || mPlayType == 3) SpannableString(time)
                    else SpannableString(time + " / " + formattedTime(mDuration))
                    // Only the current-time part of the label is coloured; the " / duration"
                    // suffix keeps the default colour.
                    val colorSpan = ForegroundColorSpan(Color.parseColor("#97C5FF"))
                    s.setSpan(colorSpan, 0, time.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mGestureVideoProgressLayout!!.setTimeText(s)
                    setThumbnail(p)
                }
                if (mSeekBarProgress != null) {
                    mSeekBarProgress!!.progress = p
                }
            }

            // The brightness arrives as a fraction, so 0.42 shows as 42; the volume below already
            // arrives as a percentage.
            override fun onBrightnessGesture(newBrightness: Float) {
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    val brightnessPercent = (newBrightness * 100).toInt()
                    mGestureVolumeBrightnessProgressLayout!!.setProgress(brightnessPercent)
                    mGestureVolumeBrightnessProgressLayout!!.setImageResource(R.drawable.ic_light_max)
                    mGestureVolumeBrightnessProgressLayout!!.show()
                }
            }

            override fun onVolumeGesture(volumePercent: Float) {
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    mGestureVolumeBrightnessProgressLayout!!.setImageResource(R.drawable.ic_volume_max)
                    mGestureVolumeBrightnessProgressLayout!!.setProgress(volumePercent.toInt())
                    mGestureVolumeBrightnessProgressLayout!!.show()
                }
            }
        })
        // The adapter is bound to the list held at construction time. A later setMessList replaces
        // the field only, and dataChange rebinds the adapter when it notices the difference.
        mMessAdapter = ChatMessAdapter(mMessList)
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mRecyclerView!!.adapter = mMessAdapter
        mRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // When the list can no longer scroll down, the user has caught up, so the unread hint
            // is hidden.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!mRecyclerView!!.canScrollVertically(1)) {
                    //已经滑动到底部
                    mRecyHit.visibility = GONE
                }
            }
        })
    }

    /**
     * Uses the same progress/max × mDuration mapping as on-demand seeking. It does nothing when
     * there is no sprite or no bitmap for that time.
     */
    protected fun setThumbnail(progress: Int) {
        val percentage = progress.toFloat() / mSeekBarProgress!!.max
        val current = percentage * mDuration
        val bmp =
            if (mTXImageSprite != null) mTXImageSprite!!.getThumbnail(current) else null
        if (bmp != null) {
            mGestureVideoProgressLayout!!.setThumbnail(bmp)
        }
    }

    /**
     * Inflates the layout into this view and registers the controller as click listener and as
     * callback for the seek bar, quality, course, speed and share panels. The lock-hide runnable
     * is created here, before any view lookup.
     */
    protected fun initView(context: Context) {
        mContext = context
        mHideLockViewRunnable = HideLockViewRunnable(this)
        LayoutInflater.from(mContext).inflate(R.layout.vod_controller_fullscreen2, this)
        mLayoutTop = findViewById(R.id.layout_top)
        mLayoutTop.setOnClickListener(this)
        mLayoutBottom = findViewById(R.id.layout_bottom)
        mLayoutBottom.setOnClickListener(this)
        mLayoutReplay = findViewById(R.id.layout_replay)
        mIvBack = findViewById(R.id.iv_back)
        mIvLock = findViewById(R.id.iv_lock)
        mTvTitle = findViewById(R.id.tv_title)
        mCircleImageView = findViewById(R.id.image_superplayer_avatar)
        mIvPause = findViewById(R.id.iv_pause)
        mIvNext = findViewById(R.id.iv_next)
        mIvDanmu = findViewById(R.id.image_super_player_danmu)
        mIvMore = findViewById(R.id.iv_more)
        mIvShare = findViewById(R.id.image_super_player_share)
        mRlbeisu = findViewById(R.id.layout_super_player_beisu)
        mTvBeisu = findViewById(R.id.text_super_player_beisu)
        mIvSnapshot = findViewById(R.id.iv_snapshot)
        mTvCurrent = findViewById(R.id.tv_current)
        mTvDuration = findViewById(R.id.tv_duration)
        mSeekBarProgress = findViewById(R.id.seekbar_progress)
        mSeekBarProgress!!.progress = 0
        mSeekBarProgress!!.setOnPointClickListener(this)
        mSeekBarProgress!!.setOnSeekBarChangeListener(this)
        mTvQuality = findViewById(R.id.tv_quality)
        mTvCourse = findViewById(R.id.tv_course)
        mTvBackToLive = findViewById(R.id.tv_backToLive)
        mPbLiveLoading = findViewById(R.id.pb_live)
        mVodQualityView = findViewById(R.id.vodQualityView)
        mVodQualityView.setCallback(this)
        mCourseView = findViewById(R.id.courseView)
        mCourseView.setCallback(this)
        mVodMoreView = findViewById(R.id.vodMoreView)
        mVodMoreView.setCallback(this)
        mVodShareView = findViewById(R.id.vodShareView)
        mVodShareView.setCallBack(this)
        mLayoutPlacard = findViewById(R.id.rl_player_announcement)
        mIVPlacardClose = findViewById(R.id.image_player_placard_close) as ImageView
        mTVPlacardDesc = findViewById(R.id.text_placard_desc)
        mIVPlacardClose.setOnClickListener(this)
        mRecyclerView = findViewById(R.id.recycler_live)
        mRecyHit = findViewById(R.id.tv_recycler_hit)
        mRecyHit.setOnClickListener(this)
        mTvBackToLive.setOnClickListener(this)
        mLayoutReplay.setOnClickListener(this)
        mIvLock.setOnClickListener(this)
        mIvBack.setOnClickListener(this)
        mIvPause.setOnClickListener(this)
        mIvNext.setOnClickListener(this)
        mIvDanmu.setOnClickListener(this)
        mIvSnapshot.setOnClickListener(this)
        mIvMore.setOnClickListener(this)
        mIvShare.setOnClickListener(this)
        mRlbeisu.setOnClickListener(this)
        mTvQuality!!.setOnClickListener(this)
        mTvCourse!!.setOnClickListener(this)
        mTvVttText = findViewById(R.id.large_tv_vtt_text)
        mTvVttText.setOnClickListener(this)
        if (mDefaultVideoQuality != null) {
            mTvQuality!!.text = mDefaultVideoQuality!!.title
        }
        mGestureVolumeBrightnessProgressLayout =
            findViewById<View>(R.id.gesture_progress) as TCVolumeBrightnessProgressLayout
        mGestureVideoProgressLayout =
            findViewById<View>(R.id.video_progress_layout) as TCVideoProgressLayout2
        mIvWatermark = findViewById(R.id.large_iv_water_mark)
    }

    /**
     * Dispatches clicks by view id.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_back || v.id == R.id.tv_title) {
            if (mControllerCallback != null) {
                mControllerCallback!!.onBackPressed(2)
            }
        } else if (v.id == R.id.iv_pause) {
            togglePlayState()
        } else if (v.id == R.id.iv_next) {
            // Next video: every section's list is flattened in order, and the entry after
            // currentVideoId is sent through mCourseSelectedCallback. Example: sections
            // [[a,b],[c]] with current b give index 1, and 1 <= 3-2, so c is chosen. If current is
            // c or is not found, nothing happens. Each section's list must be non-null.
            courseMenuList?.let { bean ->
                if (bean.isEmpty()) return@let
                val _bean = ArrayList<ALevelVideoBean>()
                bean.forEach {
                    _bean.addAll(it.list!!)
                }
                val index = _bean.indexOfFirst { it.videoId == currentVideoId }
                if (index > -1 && index <= _bean.size - 2) {
                    mCourseView.visibility = GONE
                    val currentBean = _bean[index + 1]
                    val nextBean = ALevelCourseMenuBeanForShow()
                    nextBean.videoId = currentBean.videoId
                    nextBean.videoUuid = currentBean.videoUuid.orEmpty()
                    nextBean.viewProgress = currentBean.viewProgress
                    nextBean.isFinish = currentBean.isFinish
                    mCourseSelectedCallback?.onCourseSelected(nextBean)
                }
            }
        } else if (v.id == R.id.image_super_player_danmu) {
            toggleDanmu()
        } else if (v.id == R.id.iv_snapshot) {
            if (mControllerCallback != null) {
                mControllerCallback!!.onSnapshot()
            }
        } else if (v.id == R.id.iv_more) {
            // do nothing
        } else if (v.id == R.id.image_super_player_share) {
            showShareView()
        } else if (v.id == R.id.layout_super_player_beisu) {
            showMoreView()
        } else if (v.id == R.id.tv_quality) {
            showQualityView()
        } else if (v.id == R.id.tv_course) {
            showCourseView()
        } else if (v.id == R.id.iv_lock) {
            toggleLockState()
        } else if (v.id == R.id.layout_replay) {
            replay()
        } else if (v.id == R.id.tv_backToLive) {
            if (mControllerCallback != null) {
                mControllerCallback!!.onResumeLive()
            }
        } else if (v.id == R.id.large_tv_vtt_text) {
            seekToKeyFramePos()
        } else if (v.id == R.id.image_player_placard_close) {
            hideAnnouncement()
        } else if (v.id == R.id.tv_recycler_hit) {
            mRecyHit.visibility = GONE
            if (mMessAdapter!!.itemCount > 0 && mRecyclerView != null) {
                mRecyclerView!!.smoothScrollToPosition(mMessAdapter!!.itemCount - 1)
            }
        }
    }

    /**
     * Forwards the chosen share target and closes the share panel.
     */
    override fun onClickShare(posName: Int) {
        if (mControllerCallback != null) {
            mControllerCallback!!.onClickShare(posName)
        }
        if (mVodShareView.visibility == VISIBLE) {
            mVodShareView.visibility = GONE
        }
    }

    /**
     * Closes the course panel; if no course callback was set, the selection goes nowhere.
     */
    override fun onCourseSelected(course: ALevelCourseMenuBeanForShow) {
        mCourseView.visibility = View.GONE
        mCourseSelectedCallback?.onCourseSelected(course)
    }

    /**
     * Without a callback this returns before the label changes. A speed that is not one of the
     * listed values is labelled "1.0X".
     */
    override fun onSpeedChange(speedLevel: Float) {
        if (mControllerCallback == null) {
            return
        }
        mControllerCallback!!.onSpeedChange(speedLevel)
        var speedTitle = "1.0X"
        if (speedLevel == 0.5f) {
            speedTitle = "0.5X"
        } else if (speedLevel == 0.75f) {
            speedTitle = "0.75X"
        } else if (speedLevel == 1.0f) {
            speedTitle = "1.0X"
        } else if (speedLevel == 1.25f) {
            speedTitle = "1.25X"
        } else if (speedLevel == 1.5f) {
            speedTitle = "1.5X"
        } else if (speedLevel == 2.0f) {
            speedTitle = "2.0X"
        } else if (speedLevel == 3.0f) {
            speedTitle = "3.0X"
        }
        mTvBeisu.text = speedTitle
        if (mVodMoreView.visibility == VISIBLE) {
            mVodMoreView.visibility = GONE
        }
    }

    override fun onMirrorChange(isMirror: Boolean) {
        if (mControllerCallback != null) {
            mControllerCallback!!.onMirrorToggle(isMirror)
        }
    }

    override fun onHWAcceleration(isAccelerate: Boolean) {
        if (mControllerCallback != null) {
            mControllerCallback!!.onHWAccelerationToggle(isAccelerate)
        }
    }

    /**
     * Forwards the quality and closes the panel; the label is updated later, when the host calls
     * updateVideoQuality.
     */
    override fun onQualitySelect(quality: TCVideoQuality) {
        if (mControllerCallback != null) {
            mControllerCallback!!.onQualityChange(quality)
        }
        mVodQualityView.visibility = GONE
    }

    /**
     * Locking hides the bars but keeps the lock icon, which then disappears after 7 s. Unlocking
     * shows the bars again. Either way, the icon's hide timer is restarted.
     */
    protected fun toggleLockState() {
        mLockScreen = !mLockScreen
        mIvLock.visibility = VISIBLE
        if (mHideLockViewRunnable != null) {
            handler.removeCallbacks(mHideLockViewRunnable!!)
            handler.postDelayed(mHideLockViewRunnable!!, 7000)
        }
        if (mLockScreen) {
            mIvLock.setImageResource(R.drawable.ic_player_lock)
            hide()
            mIvLock.visibility = VISIBLE
        } else {
            mIvLock.setImageResource(R.drawable.ic_player_unlock)
            show()
        }
    }

    /**
     * The bars are hidden first so the speed panel does not overlap them; showShareView does the
     * same.
     */
    protected fun showMoreView() {
        hide()
        mVodMoreView.visibility = VISIBLE
    }

    protected fun showShareView() {
        hide()
        mVodShareView.visibility = VISIBLE
    }
    /**
     * Does nothing until setCourseMenuListBean has supplied a non-empty menu; the current video id
     * is passed along so the panel can mark it.
     */
    fun showCourseView() {
        if (courseMenuList == null || courseMenuList!!.isEmpty()) {
            return
        }
        mCourseView.visibility = VISIBLE
        val menuBean = courseMenuList!!
        mCourseView.setCourseList(menuBean, currentVideoId)
    }
    /**
     * Does nothing without qualities. Only on the first open after setVideoQualityList is the
     * selection moved to the default quality's title. The list is re-sent to the panel on every
     * open.
     */
    protected fun showQualityView() {
        if (mVideoQualityList == null || mVideoQualityList!!.size == 0) {
            return
        }
        mVodQualityView.visibility = VISIBLE
        if (!mFirstShowQuality && mDefaultVideoQuality != null) {
            for ((i, q) in mVideoQualityList!!.withIndex()) {
                if (q?.title == null || q.title != mDefaultVideoQuality!!.title) continue
                mVodQualityView.setDefaultSelectedQuality(i)
                break
            }
            mFirstShowQuality = true
        }
        mVodQualityView.setVideoQualityList(mVideoQualityList)
    }

    /**
     * Hides the replay layout and asks the player to resume.
     */
    protected fun replay() {
        toggleView(mLayoutReplay, false)
        if (mControllerCallback != null) {
            mControllerCallback!!.onResume()
        }
    }

    protected fun toggleView(v: View, show: Boolean) {
        if (show) {
            v.visibility = VISIBLE
        } else {
            v.visibility = GONE
        }
    }

    /**
     * Paused (2) or ended (4) resumes, playing (1) or loading (3) pauses. Any other value,
     * including the initial -1, only shows the bars.
     */
    protected fun togglePlayState() {
        //state: 1-播放、2-暂停、3-加载、4-结束
        if (mCurrentPlayState == 2
            || mCurrentPlayState == 3
            || mCurrentPlayState == 4
            || mCurrentPlayState == 1
        ) {
            if (mCurrentPlayState == 2
                || mCurrentPlayState == 4
            ) {
                if (mControllerCallback != null) {
                    mControllerCallback!!.onResume()
                }
                show()
            } else {
                if (mControllerCallback != null) {
                    mControllerCallback!!.onPause()
                }
                toggleView(mLayoutReplay, false)
                show()
            }
        } else {
            show()
        }
    }

    /**
     * mControllerCallback must be set before the user can drag, because it is dereferenced without
     * a check here. The auto-hide timer is removed so the bars stay up during the drag.
     */
    override fun onStartTrackingTouch(seekBar: TCPointSeekBar) {
        mControllerCallback!!.onDrag(seekBar.getProgress())
        if (mHideViewRunnable != null) {
            handler.removeCallbacks(mHideViewRunnable!!)
        }
    }

    /**
     * On-demand: progress 40 of 100 with a duration of 300 seeks to 120 and resumes. Live and
     * time-shift show the loading spinner and seek inside the 2-hour window. Example:
     * mLivePushDuration 9000 and progress 75 give 9000 - 7200×0.25 = 7200; with 3000 the result is
     * 0.75×3000 = 2250. The auto-hide timer is posted again at the end.
     */
    override fun onStopTrackingTouch(seekBar: TCPointSeekBar) {
        val progress = seekBar.getProgress()
        val max = seekBar.getMax()
        //type: 1-点播、2-直播、3-时移
        if (mPlayType == 1) {
            if (progress in 0..max) {
                toggleView(mLayoutReplay, false)
                val percentage = progress.toFloat() / max
                val current = (mDuration * percentage).toInt()
                if (mControllerCallback != null) {
                    mControllerCallback!!.onSeekTo(current)
                    mControllerCallback!!.onResume()
                }
            }
        } else if (mPlayType == 2 || mPlayType == 3) {
            toggleView(mPbLiveLoading, true)
            var current = ((progress * 1.0f / max) * mLivePushDuration).toInt()
            if (mLivePushDuration > 7200) {
                current = (mLivePushDuration - 7200 * ((max - progress) * 1.0f / max)).toInt()
            }
            if (mControllerCallback != null) {
                mControllerCallback!!.onSeekTo(current)
            }
        }
        if (mHideViewRunnable != null) {
            handler.postDelayed(mHideViewRunnable!!, 7000)
        }
    }

    /**
     * Only changes made by the user update the overlay, so the progress pushed by
     * updateVideoProgress does not pop it up. The time maths matches onSeekGesture, and thumbnails
     * are fetched only for on-demand playback.
     */
    override fun onProgressChanged(seekBar: TCPointSeekBar, progress: Int, fromUser: Boolean) {
        if (mGestureVideoProgressLayout != null) {
            if (fromUser) {
                mGestureVideoProgressLayout!!.show()
                val percentage = progress.toFloat() / seekBar.getMax()
                var current = percentage * mDuration
                var spannable: SpannableString? = null
                if (mPlayType == 2
                    || mPlayType == 3
                ) {
                    current = if (mLivePushDuration > 7200) (mLivePushDuration - 7200 * (1 - percentage)).toInt()
                        .toFloat() else percentage * mLivePushDuration
                    val time = formattedTime(current.toLong())
                    spannable = SpannableString(time)
                    val colorSpan = ForegroundColorSpan(Color.parseColor("#97C5FF"))
                    spannable.setSpan(
                        colorSpan,
                        0,
                        time.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    spannable = SpannableString(
                        formattedTime(
                            current.toLong()
                        )
                                + " / " + formattedTime(mDuration)
                    )
                    val colorSpan = ForegroundColorSpan(Color.parseColor("#97C5FF"))
                    spannable.setSpan(
                        colorSpan,
                        0,
                        formattedTime(current.toLong()).length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                mGestureVideoProgressLayout!!.setTimeText(spannable)
                mGestureVideoProgressLayout!!.setProgress(progress)
            }
        }
        if (fromUser && mPlayType == 1) {
            setThumbnail(progress)
        }
    }

    /**
     * Restarts the auto-hide timer. It then waits for layout to read the point view's window
     * position, and places the tooltip at that x with the key frame's time and text.
     */
    override fun onSeekBarPointClick(view: View, index: Int) {
        if (mHideLockViewRunnable != null) {
            if (mHideViewRunnable != null) {
                handler.removeCallbacks(mHideViewRunnable!!)
            }
            if (mHideViewRunnable != null) {
                handler.postDelayed(mHideViewRunnable!!, 7000)
            }
        }

        // 上报打点
        if (null != mTXPlayKeyFrameDescInfoList) {
            TCLogReport.getInstance().uploadLogs("player_point", 0, 0)
            mSelectedPos = index
            view.post {
                val pos = IntArray(2)
                view.getLocationInWindow(pos)
                val x = pos[0]
                val info = mTXPlayKeyFrameDescInfoList!![index]
                val text = info.content
                mTvVttText.text = formattedTime(info.time.toLong()) + " " + text
                mTvVttText.visibility = VISIBLE
                adjustVttTextViewPos(x)
            }
        }
    }

    /**
     * Every event goes to the gesture detector first and the method always returns true, so this
     * view consumes all touches. On ACTION_UP after a seek swipe, the clamped gesture position is
     * written to the bar and sent to onSeekTo, using the same live-window formula as
     * onStopTrackingTouch.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mGestureDetector != null) {
            mGestureDetector!!.onTouchEvent(event)
        }
        if (!mLockScreen) {
            if (event.action == MotionEvent.ACTION_UP) {
                if (mVideoGestureUtil != null) {
                    if (mVideoGestureUtil!!.isVideoProgressModel) {
                        var progress = mVideoGestureUtil!!.videoProgress
                        if (progress > mSeekBarProgress!!.max) {
                            progress = mSeekBarProgress!!.max
                        }
                        if (progress < 0) {
                            progress = 0
                        }
                        mSeekBarProgress!!.progress = progress
                        val percentage =
                            progress * 1.0f / mSeekBarProgress!!.max
                        var current = 0.toFloat()
                        current = if (mPlayType == 2
                            || mPlayType == 3
                        ) {
                            (if (mLivePushDuration > 7200) mLivePushDuration - 7200 * (1 - percentage) else mLivePushDuration * percentage).toInt()
                                .toFloat()
                        } else {
                            percentage * mDuration
                        }
                        if (mControllerCallback != null) {
                            mControllerCallback!!.onSeekTo(current.toInt())
                        }
                        mIsChangingSeekBarProgress = false
                    }
                }
            }
        }
        // The auto-hide timer is removed on down and posted on up even while locked.
        if (event.action == MotionEvent.ACTION_DOWN) {
            // 鼠标按下的时候移除隐藏任务
            if (mHideViewRunnable != null) {
                handler.removeCallbacks(mHideViewRunnable!!)
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            // 鼠标抬起的时候发送延迟隐藏的消息
            if (mHideViewRunnable != null) {
                handler.postDelayed(mHideViewRunnable!!, 7000)
            }
        }
        return true
    }

    /**
     * Holds the controller weakly, so a pending 7 s message on the handler does not keep the view
     * alive; if it has been collected, run does nothing.
     */
    protected class HideLockViewRunnable(controllerFullScreen: TCControllerFullScreen2) : Runnable {
        protected var mWefControllerFullScreen: WeakReference<TCControllerFullScreen2>? =
            null

        override fun run() {
            if (mWefControllerFullScreen != null) {
                if (mWefControllerFullScreen!!.get() != null) {
                    val controllerFullScreen = mWefControllerFullScreen!!.get()
                    controllerFullScreen?.mIvLock?.visibility = View.GONE
                }
            }
        }

        init {
            mWefControllerFullScreen = WeakReference(controllerFullScreen)
        }
    }

    /**
     * An empty list changes nothing. If the adapter holds a different list object, it is rebound
     * first. When the user has scrolled up, new messages raise the hint (only with the chat on)
     * without moving the list; otherwise the hint is cleared and the list scrolls to the newest
     * item.
     */
    fun dataChange() {
        if (mMessAdapter == null || mMessList == null) return
        if (mMessList!!.size > 0) {
            if (mMessAdapter!!.messList !== mMessList) {
                mMessAdapter!!.setList(mMessList)
                Log.d("SuperPlayerFullScreen", "===Adapter的数据不对===")
            }
            val canScrollDown = mRecyclerView!!.canScrollVertically(1)
            //还可以向下滑动
            if (canScrollDown) {
                if (mDanmuOn) {
                    mRecyHit.visibility = VISIBLE
                }
                mMessAdapter!!.notifyDataSetChanged()
            } else {
                mRecyHit.visibility = GONE
                mMessAdapter!!.notifyDataSetChanged()
                if (mMessAdapter!!.itemCount > 0 && mRecyclerView != null) {
                    mRecyclerView!!.smoothScrollToPosition(mMessAdapter!!.itemCount - 1)
                }
            }
        }
    }

    /**
     * Turning the chat off also hides the unread hint, because dataChange only raises it while the
     * chat is on.
     */
    protected fun toggleDanmu() {
        mDanmuOn = !mDanmuOn
        if (mDanmuOn) {
            mIvDanmu.setImageResource(R.drawable.ic_superplayer_danmu_opne)
            if (mRecyclerView == null) return
            mRecyclerView!!.visibility = VISIBLE
        } else {
            mIvDanmu.setImageResource(R.drawable.ic_superplayer_danmu_close)
            mRecyHit.visibility = GONE
            if (mRecyclerView == null) return
            mRecyclerView!!.visibility = GONE
        }
    }

    /**
     * Exposes the share button, for example as an anchor for views placed by the host.
     */
    fun getShareView(): View {
        return mIvShare
    }

    // 隐藏公告
    protected fun hideAnnouncement() {
        if (mLayoutPlacard != null) {
            mLayoutPlacard!!.setVisibility(View.GONE)
        }
    }

    /**
     * 添加公告
     */
    fun addAnnouncement(desc: String) {
        if (mTVPlacardDesc != null) {
            mTVPlacardDesc!!.setText(desc)
            mLayoutPlacard!!.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Only swaps the field; call dataChange afterwards so the adapter is rebound to this list.
     */
    fun setMessList(messList: ArrayList<UserMessage>) {
        mMessList = messList
    }

    fun setCourseSelectedCallback(callback: TCCourseView.CourseSelectedCallback) {
        this.mCourseSelectedCallback = callback
    }

    /**
     * A non-empty URL is loaded into the avatar with Glide and shown; a null or empty URL hides
     * the avatar.
     */
    fun updateAvatar(url :String?) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mCircleImageView).load(url).into(mCircleImageView)
            mCircleImageView.visibility = VISIBLE
        } else mCircleImageView.visibility = GONE
    }

    /**
     * Copies the sections and records the current video. The course button is shown only when
     * there are sections. The next button is shown only when videoId is non-null, non-zero and
     * differs from the first video of the first section. Example: with that first id 5, videoId 5
     * hides it and videoId 8 shows it. Every other path falls through to hiding it.
     */
    fun setCourseMenuListBean(datas: ArrayList<ALevelMenuBean>, videoId: Int? = null) {
        courseMenuList = ArrayList()
        courseMenuList?.clear()
        courseMenuList?.addAll(datas)
        currentVideoId = videoId
        courseMenuList?.apply {
            if (isNotEmpty()){
                mTvCourse!!.visibility = VISIBLE
                if (videoId != null && videoId != 0){
                    val currentVideoId = courseMenuList?.firstOrNull()?.list?.firstOrNull()?.videoId
                    if (videoId != currentVideoId) {
                        mIvNext.visibility = VISIBLE
                        return
                    }
                }
            } else {
                mTvCourse!!.visibility = GONE
            }
        } ?: let { mTvCourse!!.visibility = GONE }
        mIvNext.visibility = GONE
    }
}
