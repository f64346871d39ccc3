/*
 * Hosts a three-tab pager of collected words, collected sentences and notes, and plays one
 * sentence clip at a time through a single MediaPlayer. Playback runs prepareCurrentSentence, then
 * prepareAudio (reset, set source, prepareAsync), then onPrepared, which seeks to startPosition,
 * starts once the seek completes and polls every 50 ms until the position passes endPosition.
 * stopPlayback resets the player, cancels polling, gives up audio focus, and moves to the next
 * sentence only while autoAdvance is set, pagerAdapter is non-null and a later item exists. The
 * textId and audioUrl taken in setArguments are handed to the pages in onViewCreated, so arguments
 * must be set before the view is created.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.content.Context
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.CollectedListPageInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListeningCollectionSentenceAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.Bundler
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.io.IOException
import java.util.concurrent.TimeUnit

class ListeningCollectionFragment : Fragment(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private var pagerAdapter: PagerAdapter? = null
    private var sentenceAdapter: ListeningCollectionSentenceAdapter? = null
    private var audioManager: AudioManager? = null
    var speakingAnimation: LottieAnimationView? = null
        private set
    // 准备播放句子的地址
    private var audioUrl: String? = null
    /**
     * Index into sentenceAdapter of the sentence being played; stopPlayback increments it when
     * auto-advancing.
     */
    private var sentencePosition: Int = 0
    /**
     * Handle to the end-of-clip polling started in onPrepared; disposed in stopPlayback and
     * onDestroy.
     */
    private var progressDisposable: Disposable? = null

    /**
     * Set by setUserVisibleHint and consumed by resumeCurrentPage, which clears it after
     * forwarding onResume once.
     */
    private var userVisible: Boolean = false
    private var pagerItemAdapter: FragmentPagerItemAdapter? = null
    private var stringList: ArrayList<String> = arrayListOf<String>()
    private var textId: Int? = 0
    var mediaPlayer = MediaPlayer()
        private set
    // 是否自动播放下一句话
    private var autoAdvance = true


    // 全部的生词数据
    private var collections = arrayListOf<CollectedListPageInfoBean.CollectionsBean>()
    // 全部的笔记数据
    private var notes = arrayListOf<CollectedListPageInfoBean.NotesBean>()

    private val audioFocusListener = object: AudioManager.OnAudioFocusChangeListener{
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                }
                // Both permanent and transient loss stop the clip, but only if it is actually
                // playing; a gain needs no action.
                AudioManager.AUDIOFOCUS_LOSS,AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (!mediaPlayer.isPlaying) return
                    stopPlayback()
                }
                else -> return
            }
        }
    }

    /**
     * Fetches the AudioManager lazily and asks for transient focus on the music stream; any
     * exception, including a null context hitting the !! check, is only printed.
     */
    private fun requestAudioFocus(context: Context?) {
        try {
            if (audioManager == null) {
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }

            audioManager?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)?.toInt()


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Forwards onResume to the page currently shown in the pager, and only when the fragment is
     * marked visible and its view has been created.
     */
    private fun resumeCurrentPage() {
        if (!userVisible || !viewCreated) {
            return
        }
        if (view?.findViewById<ViewPager>(R.id.view_pager_collection) == null) {
            return
        }
        if (pagerItemAdapter != null) {
            val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager_collection)
            val item = pagerItemAdapter!!.getItem(viewPager.currentItem)
            item?.onResume()
        }
        userVisible = false
    }

    /**
     * 更新朗读按钮状态
     */
    private fun prepareCurrentSentence() {

        if (mediaPlayer.isPlaying){
            stopPlayback()
        }

        // Icon view for the current sentence row, later animated in onPrepared and reset in
        // stopPlayback.
        speakingAnimation = sentenceAdapter?.getViewByPosition(sentencePosition,R.id.speak_voice) as LottieAnimationView?

        if (sentenceAdapter!!.collections.size > 0) {
            prepareAudio()
        }

    }

    // 播放句子的开始时间
    var startPosition:Int = 0
        private set
    // 播放句子的结束时间
    var endPosition : Int = 0
        private set

    /**
     * 开始播音效果动画
     *
     * @param animationView
     */
    fun startSpeakingAnimation(animationView: LottieAnimationView?) {
        animationView?.setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
        animationView?.loop(true)
        animationView?.playAnimation()
    }

    /**
     * 重置发音图标
     *
     * @param animationView
     */
    fun resetSpeakingIcon(animationView: LottieAnimationView?) {
        animationView?.setImageResource(R.mipmap.img_ai_voice)
    }

    /**
     * MediaPlayer accepts a new data source only in its idle state, so reset comes first;
     * preparation is asynchronous and continues in onPrepared. An empty URL leaves the player
     * untouched.
     */
    fun prepareAudio() {
        if (CommonUtils.isEmpty(audioUrl)) {
            return
        }
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(audioUrl)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
    /**
     * Runs on the UI thread; the icon reset is posted to the UI thread as well.
     */
    fun stopPlayback() {
        // Stop then reset returns the player to idle, ready for the next prepareAudio.
        mediaPlayer.stop()
        mediaPlayer.reset()
        activity?.runOnUiThread { resetSpeakingIcon(speakingAnimation) }
        // 取消正在执行的进度条任务
        if (progressDisposable != null) progressDisposable!!.dispose()
        abandonAudioFocus()
        // 自动播放
        if (autoAdvance && pagerAdapter != null && sentencePosition < sentenceAdapter!!.itemCount - 1) {
            // Advancing calls prepareCurrentSentence, which prepares the next clip, so each
            // completed clip can start the following one.
            sentencePosition++
            prepareCurrentSentence()
        }
    }
    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioFocusListener)
    }

    /**
     * Natural end of the file is treated like reaching endPosition.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        stopPlayback()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_listening_collection, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 销毁时取消正在执行的进度条任务
        progressDisposable?.dispose()
        stopPlayback()
        mediaPlayer.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPrepared(mp: MediaPlayer?) {

        // Playback does not start here: the seek-complete listener set below calls start, so audio
        // begins at startPosition.
        mediaPlayer.seekTo(startPosition)
        val startTime = System.currentTimeMillis()
        // First tick waits half the clip length, then ticks every 50 ms; e.g. start 1000 and end
        // 3000 give a 1000 ms delay. interval emits off the main thread by default, so the check
        // is posted to the UI thread.
        progressDisposable = Observable.interval((endPosition - startPosition).toLong() / 2, 50, TimeUnit.MILLISECONDS).doOnNext { aLong ->
            activity?.runOnUiThread {
                // The isDisposed check skips ticks queued before stopPlayback cancelled this
                // subscription.
                if (progressDisposable?.isDisposed == false && mediaPlayer.currentPosition > endPosition && mediaPlayer.isPlaying) {
                    Log.i("tag", "time====" + (endPosition - startPosition) + "....." + mediaPlayer.currentPosition + "...." + endPosition + "...." + (System.currentTimeMillis() - startTime))
                    stopPlayback()
                }
            }
        }.subscribe(NoOpLongConsumer.instance)

        mediaPlayer.setOnSeekCompleteListener(object : MediaPlayer.OnSeekCompleteListener {
            override fun onSeekComplete(mp: MediaPlayer) {
                mediaPlayer.start()
            }
        })
        startSpeakingAnimation(speakingAnimation)
        requestAudioFocus(context)
    }
    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment itself receives prepared and completion callbacks, driving onPrepared and
        // stopPlayback.
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        viewCreated = true
        val mActivity = requireActivity()
        val supportFragmentManager = mActivity.supportFragmentManager
        // Each page gets textId, with null mapped to 0; only the sentence page also receives
        // audioUrl.
        val pageBuilder = FragmentPagerItems.with(context).add("收藏生词", ListeningNewWordFragment::class.java, Bundler().putInt("textId", if (textId == null) 0 else textId!!).get()).add("收藏句子", ListeningCollectionSentenceFragment::class.java, Bundler().putInt("textId", if (textId == null) 0 else textId!!).putString("audioUrl", audioUrl).get()).add("记录笔记", ListeningRecordNoteFragment::class.java, Bundler().putInt("textId", if (textId == null) 0 else textId!!).get())
        val pages = pageBuilder.create()
        pagerItemAdapter = FragmentPagerItemAdapter(supportFragmentManager, pages)
        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager_collection)
        // A limit of 2 keeps all three pages alive at once.
        viewPager.setOffscreenPageLimit(2)//左右各滑动两个位置，总共显示5个位置内的界面
        viewPager.setAdapter(pagerItemAdapter)
        viewPager.setCurrentItem(0)
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_collection)
        // Tabs take their titles from the pager adapter's page titles.
        tabLayout.setupWithViewPager(viewPager)

        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private var viewCreated: Boolean = false

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Missing arguments give textId 0, and a missing audioUrl becomes an empty string, which
        // prepareAudio ignores.
        textId = if (args != null) args!!.getInt("textId") else 0
        audioUrl = args?.getString("audioUrl")?: ""
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Becoming visible marks the flag and tries to resume the current page at once; becoming
        // hidden only clears the flag.
        if (isVisibleToUser) {
            userVisible = true
            resumeCurrentPage()
        } else {
            userVisible = false
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
