/*
 * Shows a test analysis's sentence list, parsed from the JSON string stored under "bean" in the
 * arguments, and plays each row's userAudioUrl through one MediaPlayer owned by the fragment.
 * Tapping a row's btn_speaker resets the player and prepares the URL asynchronously. onPrepared
 * then starts playback, loops that row's Lottie speaker animation and requests transient audio
 * focus. Completion, focus loss, pause and a second tap all go through playNext, which stops the
 * player, restores the static icon and drops focus, and moves to the following row only while
 * autoPlayNext is true.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.answer

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.QuizSentencesResult
import com.brarelio.ai.xjenglish.mvp.model.entity.TestAnalysisBean
import com.brarelio.ai.xjenglish.mvp.ui.adapter.AIAnalyseAdapter
import com.brarelio.ai.xjenglish.mvp.ui.fragment.BaseLazyLoadFragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.JsonModel
import kotlinx.android.synthetic.main.fragment_aianalyse.*

import java.io.IOException

class AIAnalyseFragment : BaseLazyLoadFragment(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{
    /**
     * Runs when prepareAsync in playAudio finishes, so animationView must already point at the
     * speaker that should animate.
     */
    override fun onPrepared(player: MediaPlayer?) {
        mediaPlayer.start()
        startSpeakingAnimation(animationView)
        requestAudioFocus(context)
    }
    override fun lazyLoad() {

    }
    /**
     * The AudioManager is fetched once and cached. A null context makes the !! throw, which the
     * catch only logs, so playback goes on without focus.
     */
    private fun requestAudioFocus(context: Context?) {
        try {
            if (audioManager == null) {
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(
                    audioFocusListener,
        // Use the music stream.
         AudioManager.STREAM_MUSIC,
        // Request transient focus.
        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Losing focus, permanently or briefly, while playing stops playback through playNext; if
     * autoPlayNext is still true, that call also moves to the next row.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (!mediaPlayer.isPlaying) {
                    return@OnAudioFocusChangeListener
                }
                playNext()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (!mediaPlayer.isPlaying) {
                    return@OnAudioFocusChangeListener
                }
                playNext()
            }
        }
    }

    var adapter: AIAnalyseAdapter? = null
    private var quizSentences :ArrayList<QuizSentencesResult> = arrayListOf()
    val mediaPlayer = MediaPlayer()
    private var audioManager: AudioManager? = null

    /**
     * setupRecyclerView reads the same "bean" key back, and its !! fails if the key is absent.
     */
    fun newInstance(bean: TestAnalysisBean): AIAnalyseFragment {
        val fragment = AIAnalyseFragment()
        val bundle = Bundle()
        bundle.putString("bean", bean.toJson())
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_aianalyse, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is created with the fragment and released here, so it cannot be used after
        // onDestroy.
        mediaPlayer.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        setupRecyclerView()
    }

    override fun onPause() {
        super.onPause()
        // Cleared first, so the playNext below only stops playback instead of starting the next
        // row.
        autoPlayNext = false
        playNext()
    }

    private fun setupRecyclerView() {
        //设置布局管理器
        rcy_ai.layoutManager = LinearLayoutManager(context)
        val recyclerView = rcy_ai
        recyclerView.isNestedScrollingEnabled = false
        val stringBean = arguments?.getString("bean")
        val analysisBean = JsonModel.fromJson(stringBean!!, TestAnalysisBean::class.java)
        // The adapter is built from this list only the first time; later views keep that first
        // list.
        quizSentences = analysisBean.quizSentencesResult as ArrayList<QuizSentencesResult>

        if (adapter == null) {
            adapter = AIAnalyseAdapter(R.layout.item_ai_analyse, quizSentences)
            // The adapter survives view recreation, so its header is added only when it is built.
            adapter?.addHeaderView(LayoutInflater.from(context).inflate(R.layout.header_ai_analyse, null, false))
        }
        var tv_analyse_header = adapter?.headerLayout?.findViewById<View>(R.id.tv_analyse_header) as TextView
        tv_analyse_header.text = "重点句子"

        recyclerView.adapter = adapter
        adapter?.bindToRecyclerView(recyclerView)

        adapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btn_speaker) {
                // Cleared so that stopping here, and this row's later completion, never advance to
                // other rows.
                autoPlayNext = false
                // Read before playNext, which stops the player and would make isPlaying false.
                val isActive = mediaPlayer.isPlaying
                if (isActive) {
                    playNext()
                }
                // A second tap on the speaker that is playing acts as stop only.
                if (view == animationView && isActive) {
                    return@setOnItemChildClickListener
                }
                animationView = view as LottieAnimationView
                playAudio(adapter!!.data[position].userAudioUrl)
            }
        }
    }

    /**
     * A row with no bound view yields a null animationView, so its audio plays without animation.
     */
    private fun playCurrentItem() {
        if (mediaPlayer.isPlaying) {
            playNext()
        }
        val view = adapter?.getViewByPosition(currentPosition, R.id.btn_speaker)
        animationView = view as LottieAnimationView?
        if (adapter!!.sentences.size > 0) {
            val item = adapter!!.getData()[currentPosition]
            playAudio(item.userAudioUrl)
        }
    }

    private var autoPlayNext = true
    private var currentPosition = 0
    var animationView: LottieAnimationView? = null

    /**
     * Empty URLs are ignored and leave current playback untouched. reset puts the player back in
     * the idle state that setDataSource needs, and onPrepared continues once prepareAsync
     * finishes.
     */
    fun playAudio(url: String) {
        if (CommonUtils.isEmpty(url)) {
            return
        }
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun resetSpeakerIcon(animationView: LottieAnimationView?) {
        if (animationView != null) {
            animationView!!.setImageResource(R.mipmap.img_ai_voice)
        }
    }

    fun startSpeakingAnimation(animationView: LottieAnimationView?) {
        if (animationView != null) {
            animationView!!.setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
            animationView!!.loop(true)
            animationView!!.playAnimation()
        }
    }

    /**
     * Example: with getItemCount() of 3 and autoPlayNext true, completion at position 0 plays 1,
     * then 2, and stops at 2 because 2 < 2 is false.
     */
    fun playNext() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        resetSpeakerIcon(animationView)
        abandonAudioFocus()
        if (autoPlayNext && adapter != null && currentPosition < adapter!!.getItemCount() - 1) {
            currentPosition++
            playCurrentItem()
        }
    }

    /**
     * The manager only exists once onPrepared has requested focus.
     */
    fun abandonAudioFocus() {
        if (null == audioManager) {
            return
        }
        audioManager!!.abandonAudioFocus(audioFocusListener)
    }

    /**
     * mediaPlayer播放完毕，监听播放完成
     */
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        playNext()
    }
}
