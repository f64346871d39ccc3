/*
 * Shows the user's collected listening sentences for one text and plays each sentence as a slice
 * of a single shared audio file. The arguments supply textId and audioUrl. loadCollectedData fills
 * the adapter and the count label whenever the page becomes visible, or resumes while visible.
 * Tapping a speaker icon stores that item's start and end times and calls prepareAudio. onPrepared
 * seeks to the start, begins playback once the seek completes, and polls until the position passes
 * the end. stopPlayback is the shared exit for taps, completion, focus loss and the end check, and
 * while autoPlay is set it moves on to the next item.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.CollectedListPageInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListeningCollectionSentenceAdapter

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_listening_collection_sentence.*

import okhttp3.MultipartBody

class ListeningCollectionSentenceFragment : Fragment(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Millisecond offsets into audioUrl for the sentence being played, copied from the tapped item
     * and read by onPrepared for the seek and the end check.
     */
    var startPosition: Int = 0
    var endPosition: Int = 0

    /**
     * Backing list handed to the adapter at construction; loaded results replace it through
     * setNewData.
     */
    private val collections: ArrayList<CollectedListPageInfoBean.CollectionsBean> = ArrayList<CollectedListPageInfoBean.CollectionsBean>()
    //音频播放
    val mediaPlayer = MediaPlayer()
    /**
     * While true, stopPlayback advances to the next sentence. Any icon tap and onDestroy set it
     * false, and nothing in this class sets it true again.
     */
    private var autoPlay = true
    /**
     * The interval that watches for the sentence end; it is disposed on every stop and on destroy.
     */
    private var tickSubscription: Disposable? = null
    /**
     * One audio source shared by every sentence, set only from the arguments; while it is empty,
     * prepareAudio returns without touching the player.
     */
    private var audioUrl: String = ""
    /**
     * Fetched lazily in requestAudioFocus, so abandonAudioFocus does nothing until a sentence has
     * been prepared once.
     */
    private var audioManager: AudioManager? = null
    //焦点监听
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
            }
            // Transient and permanent loss both go through stopPlayback, which also runs the
            // auto-advance step.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {
                //暂停
                if (!mediaPlayer.isPlaying) {
                    return@OnAudioFocusChangeListener
                }
                stopPlayback()
            }
            else -> {
            }
        }


    }
    //语音播放的位置
    private var currentIndex = 0
    //示范音的动画
    var currentAnimView: LottieAnimationView? = null
    //收藏的句子数量
    var sentenceCount: Int = 0
    var adapter: ListeningCollectionSentenceAdapter? = null
    /**
     * Sent as the only form field that selects which text's collection to load; it defaults to 0
     * when the argument is absent.
     */
    var textId: Int? = 0
    /**
     * Mirrors the last setUserVisibleHint value, so onResume reloads only when the page was last
     * reported visible.
     */
    var userVisible = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_listening_collection_sentence, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both callbacks come back into this fragment: prepared starts the slice, completion stops
        // it.
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        textId = arguments?.getInt("textId") ?: 0
        initRecyclerView()
    }

    /**
     * autoPlay is cleared first so the stopPlayback below cannot advance and prepare audio on a
     * player that is released right after.
     */
    override fun onDestroy() {
        super.onDestroy()
        autoPlay = false
        tickSubscription?.dispose()
        stopPlayback()
        mediaPlayer.release()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Reads the arguments as soon as they are set, before the view exists, so audioUrl is ready
     * before any tap.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        textId = args?.getInt("textId") ?: 0
        audioUrl = args?.getString("audioUrl") ?: ""
    }

    override fun onResume() {
        super.onResume()
        if (userVisible) {
            loadCollectedData()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The list reloads on every switch to visible, not just the first one.
        if (isVisibleToUser) {
            loadCollectedData()
        }
        userVisible = isVisibleToUser

    }


    private fun initRecyclerView() {
        rcy_collection.layoutManager = LinearLayoutManager(context)
        rcy_collection.isNestedScrollingEnabled = false
        adapter = ListeningCollectionSentenceAdapter(R.layout.item_listening_collection_sentence, collections)
        rcy_collection.adapter = adapter
        adapter?.bindToRecyclerView(rcy_collection)
        adapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                //操作点击处理
                R.id.img_listening_symbol -> {
                    // A manual tap turns off auto-advance, so the stop below does not jump to the
                    // next item.
                    autoPlay = false
                    val isPlaying = mediaPlayer.isPlaying

                    if (isPlaying) {
                        //再次点击：关闭播放并且上一个按钮背景恢复
                        stopPlayback()
                    }

                    // Tapping the icon that is already playing only stops it, while tapping
                    // another icon switches to it. For example, with item 2 playing, a tap on item
                    // 2 stops playback; a tap on item 4 stops item 2 and prepares item 4.
                    if (view != currentAnimView || !isPlaying) {
                        //变更为 view
                        currentAnimView = view as LottieAnimationView?
                        startPosition = adapter!!.data.get(position).startTime
                        endPosition = adapter!!.data.get(position).endTime

                        prepareAudio()
                    }
                }
            }
        }

        // The adapter's reported value is added to sentenceCount as a change, not a total, and the
        // label is redrawn each time.
        adapter!!.mOnStatusListener = object : ListeningCollectionSentenceAdapter.StatusListener {
            override fun onStatusChanged(isCollect: Int) {
                sentenceCount += isCollect
                showSentenceCount(sentenceCount)
            }

        }
    }


    private fun loadCollectedData() {
        CommonUtils.request(
            context,
            ListeningService::class.java,
            { apiService ->
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("textId", textId.toString())
                    .build()
                apiService.getUserCollectedSentence(requestBody)
            },
            { resp ->
                adapter?.setNewData(resp.collections)
                adapter?.notifyDataSetChanged()
                adapter?.setEmptyView(R.layout.listening_collection_empty)

                // The count restarts from the server list, discarding changes collected from
                // earlier toggles.
                sentenceCount = resp.collections.size
                showSentenceCount(sentenceCount)
                tv_title.text = resp.titleForShow

            },
            {}
        )
    }

    /**
     * The auto-advance step: it looks up the icon at currentIndex and prepares audio. A null view
     * only skips the animation calls, which are null-safe.
     */
    private fun updateCurrentItem() {
        if (mediaPlayer.isPlaying) {
            stopPlayback()
        }
        currentAnimView = adapter?.getViewByPosition(currentIndex, R.id.img_listening_symbol) as LottieAnimationView?
        if (adapter!!.collections.size > 0) {
            prepareAudio()
        }
    }

    fun showSentenceCount(count: Int?) {
        val content = "共 $count 个"
        val result = SpannableString(content)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF666C"))
        // Colors only the number: the span starts one past the first space and runs for the
        // number's length. For count 12, "共 12 个" has its space at index 1, so indices 2–4 ("12")
        // are colored.
        result.setSpan(colorSpan, content.indexOf(" ") + 1, content.indexOf(" ") + 1 + count.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        listening_sentence_number.text = result

    }

    fun resetVoiceIcon(anim: LottieAnimationView?) {
        anim?.setImageResource(R.mipmap.img_ai_voice)
    }

    fun startSpeakingAnimation(anim: LottieAnimationView?) {
        anim?.apply {
            setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
            loop(true)
            playAnimation()
        }
    }

    fun prepareAudio() {
        Log.i("tag", "audio======")
        if (CommonUtils.isEmpty(audioUrl)) {
            return
        }
        try {
            // Reset returns the player to the idle state that setDataSource requires, whatever the
            // previous sentence left it in; preparation continues asynchronously in onPrepared.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(audioUrl)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    fun stopPlayback() {
        // Stop then reset leaves the player idle, ready for the next prepareAudio.
        mediaPlayer.stop()
        mediaPlayer.reset()
        // The icon reset is posted to the UI thread.
        activity?.runOnUiThread {
            resetVoiceIcon(currentAnimView)
        }
        tickSubscription?.dispose()

        abandonAudioFocus()
        // 自动播放下一句
        if (autoPlay) {
            adapter?.let {
                // With 3 items and currentIndex 1, the index becomes 2 and that item is prepared;
                // at index 2 the check fails and playback ends.
                if (currentIndex < it.itemCount - 1) {
                    currentIndex++
                    updateCurrentItem()
                }
            }
        }
    }

    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(focusListener)
    }


    private fun requestAudioFocus(context: Context?) {
        try {
            if (audioManager == null) {
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as (AudioManager)
            }
            // Requests transient gain on the music stream; loss events arrive at focusListener.
            audioManager?.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Fires when the whole file ends, which also ends the current sentence.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        stopPlayback()
    }

    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer.seekTo(startPosition)
        val net = System.currentTimeMillis()
        // 定时检查是否已播放到句子结尾
        tickSubscription = Observable.interval((endPosition - startPosition) / 2L, 50, TimeUnit.MILLISECONDS)
                .doOnNext {
                    activity?.runOnUiThread {
                        if (tickSubscription?.isDisposed == false && mediaPlayer.currentPosition > endPosition && mediaPlayer.isPlaying) {
                            Log.i("tag", "time====" + (endPosition - startPosition) + "....." + mediaPlayer.currentPosition + "...." + endPosition +"...."+ (System.currentTimeMillis() - net))
                            stopPlayback()
                        }
                    }
                }
                .subscribe { }
        // Playback starts only after the seek finishes, so it begins at startPosition rather than
        // at the start of the file.
        mediaPlayer.setOnSeekCompleteListener {
            mediaPlayer.start()
        }
        startSpeakingAnimation(currentAnimView)
        requestAudioFocus(context)
    }

}
