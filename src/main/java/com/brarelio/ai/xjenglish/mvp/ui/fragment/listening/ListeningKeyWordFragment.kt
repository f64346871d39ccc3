/*
 * Lists the keywords of one text and plays each keyword's pronunciation through a single shared
 * MediaPlayer. The keyword list is requested from ListeningService on every resume and loaded into
 * the adapter. Playback runs asynchronously: playUrl resets the player and prepares it, and
 * onPrepared then starts the audio, animates the tapped row's speaker icon and requests audio
 * focus. Completion or loss of focus goes through playNext, which stops playback, resets the icon
 * and releases focus. While autoPlay is on, playNext then moves autoIndex to the next row. Tapping
 * a speaker icon turns autoPlay off and toggles playback for that row, while tapping the row opens
 * the word detail screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.KeywordsOfTextBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningWordDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListeningKeyWordAdapter

import kotlinx.android.synthetic.main.fragment_listening_key_word.*

import okhttp3.MultipartBody

import java.io.IOException

class ListeningKeyWordFragment : Fragment(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    var adapter: ListeningKeyWordAdapter? = null
    private var audioManager: AudioManager? = null
    private var animView: LottieAnimationView? = null
    /**
     * Row whose audio auto-play is on; it only moves forward, one row per playNext call.
     */
    private var autoIndex = 0
    private var textId = 0
    private var pageNumber = 1
    private var pageSize = 10
    /**
     * Backing list handed to the adapter when it is created; later data replaces it through
     * setNewData.
     */
    private var keywords = ArrayList<KeywordsOfTextBean.KeywordsBean>()
    /**
     * One player for the fragment's whole life: reset in onDestroyView and released in onDestroy.
     */
    private val mediaPlayer = MediaPlayer()
    /**
     * Starts true and is set false on the first manual tap on a speaker icon; nothing shown sets
     * it back.
     */
    private var autoPlay = true

    /**
     * Losing focus, for good or briefly, while audio plays is handled like a finished clip, so
     * with autoPlay on it moves to the next row.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
            }
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (mediaPlayer.isPlaying) {
                playNext()
            }
        }
    }

    /**
     * Fetches the AudioManager the first time it is needed; any failure, including a null context,
     * is caught and printed instead of thrown.
     */
    private fun requestAudioFocus(context: Context?) {
        try {
            if (audioManager == null) {
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts textId as a multipart form field; on success the adapter's rows are replaced with the
     * returned keywords, and failures are ignored.
     */
    private fun loadKeywords() {
        CommonUtils.requestData(context, ListeningService::class.java,
                {
                    val body = MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("textId", textId.toString())
                            .build()
                    it.getKeywordsOfText(body)
                },
                {
                    adapter?.setNewData(it.keywords)
                    adapter?.notifyDataSetChanged()
                },
                {}
        )
    }

    /**
     * If audio is still playing, playNext stops it first; with autoPlay on, that call can itself
     * advance autoIndex and start playback.
     */
    private fun playAutoIndex() {
        if (mediaPlayer.isPlaying) {
            playNext()
        }
        // The row's view may be null when it is not bound on screen; the animation helpers then do
        // nothing.
        val imageView = adapter?.getViewByPosition(autoIndex, R.id.img_listening_symbol)
        animView = imageView as LottieAnimationView?
        if (adapter!!.data.size > 0) {
            val bean = adapter!!.getData()[autoIndex] as KeywordsOfTextBean.KeywordsBean
            // Only the UK audio is used here; an empty URL makes playUrl return without playing.
            val url = bean.audioUrlUK
            playUrl(url)
        }
    }

    /**
     * Returns at once for an empty URL. Otherwise it resets the player so setDataSource is allowed
     * from any state, then prepares asynchronously; onPrepared starts playback. A setDataSource
     * IOException is printed and nothing plays.
     */
    fun playUrl(url:String){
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
    /**
     * Loops the speaking animation from the bundled JSON asset until resetAnimIcon swaps in the
     * static icon.
     */
    private fun startSpeakingAnim(view: LottieAnimationView?) {
        view?.let {
            it.setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
            it.loop(true)
            it.playAnimation()
        }
    }

    private fun resetAnimIcon(view: LottieAnimationView?) {
        view?.let {
            it.setImageResource(R.mipmap.ico_ielts_word_symbol)
        }
    }

    private fun setupRecycler() {
        rcy_key_word.layoutManager = LinearLayoutManager(context)
        rcy_key_word.isNestedScrollingEnabled = false
        adapter = ListeningKeyWordAdapter(R.layout.item_listen_key_word, this.keywords, textId)
        rcy_key_word.adapter = adapter
        // Binding the adapter to the RecyclerView is what lets getViewByPosition and the empty
        // view work.
        adapter!!.bindToRecyclerView(rcy_key_word)
        adapter!!.setEmptyView(R.layout.listening_collection_empty)
        adapter!!.notifyDataSetChanged()
        adapter!!.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = adapter1.data[position] as KeywordsOfTextBean.KeywordsBean
                if (view.id == R.id.item_listen_key) {
                    startActivity(Intent(context, ListeningWordDetailActivity::class.java)
                            .putExtra("textId", textId)
                            .putExtra("word", bean.word)
                            .putExtra("paraphrases", bean.paraphrase)
                            .putExtra("pos", bean.pos))
                } else if (view.id == R.id.img_listening_symbol) {
                    // Any tap on a speaker turns auto-play off, so playNext no longer moves on by
                    // itself.
                    this@ListeningKeyWordFragment.autoPlay = false
                    val isPlaying = mediaPlayer.isPlaying
                    if (isPlaying) {
                        playNext()
                    }
                    // Toggle rule: tapping the icon that is playing only stops it. Tapping a
                    // different icon, or any icon while idle, plays that row. For example, with
                    // row 2 playing, tapping row 2 stops, while tapping row 4 stops row 2 and
                    // plays row 4.
                    if (view !== animView || !isPlaying) {
                        animView = view as LottieAnimationView
                        // Falls back to the US audio when the UK URL is empty.
                        val url = if (CommonUtils.isEmpty(bean.audioUrlUK)) bean.audioUrlUS else bean.audioUrlUK
                        this@ListeningKeyWordFragment.playUrl(url)
                    }
                }
            }
        }
    }

    /**
     * Stops and resets the player, restores the icon and gives up audio focus. With autoPlay on it
     * advances one row unless on the last: with 3 items, autoIndex 1 becomes 2 and plays, while at
     * autoIndex 2 playback ends.
     */
    private fun playNext() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        resetAnimIcon(animView)
        abandonAudioFocus()
        if (autoPlay && adapter != null) {
            if (autoIndex < adapter!!.itemCount - 1) {
                autoIndex++
                playAutoIndex()
            }
        }
    }

    private fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioFocusListener)
    }

    /**
     * A finished clip goes through the same path as a stop, so auto-play moves on from here.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        playNext()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_listening_key_word, container, false)
    }

    /**
     * Resets the player and gives up focus when the view goes away, so no audio plays without the
     * view; the player is released only in onDestroy.
     */
    override fun onDestroyView() {
        mediaPlayer.reset()
        abandonAudioFocus()
        super.onDestroyView()
    }

    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Playback starts before audio focus is requested, and the animation starts on the row view
     * stored when playback began.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        this.mediaPlayer.start()
        startSpeakingAnim(animView)
        requestAudioFocus(context)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the keywords on every resume, replacing the adapter's rows each time.
        loadKeywords()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are registered before any playUrl call can prepare audio.
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        // Read before setupRecycler because the adapter is created with textId; a missing argument
        // gives 0.
        textId = arguments?.getInt("textId") ?: 0
        setupRecycler()
        title.visibility = View.GONE
    }
}
