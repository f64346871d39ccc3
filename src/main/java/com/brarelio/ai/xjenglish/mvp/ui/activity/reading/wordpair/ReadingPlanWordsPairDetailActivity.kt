/*
 * Shows two word cards on one screen, one for a passage word and one for a question word, and
 * plays a card's UK or US pronunciation when tapped. Both cards come from the same layout and are
 * filled from the "wordBean0" and "wordBean1" extras, while all four pronunciation buttons share
 * one MediaPlayer and one currentSymbolAnimView. A tap resets the previous icon, records the
 * tapped icon and calls playPronunciation, which prepares asynchronously. onPrepared then starts
 * the sound, animates the recorded icon and requests transient audio focus. Natural completion,
 * focus loss while playing, and destruction while playing all go through stopPlayback, which
 * resets the player and icon and gives up focus.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.wordpair

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import android.support.v7.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.mvp.model.entity.LexiconInPassageBean
import com.brarelio.ai.xjenglish.mvp.model.entity.LexiconInQuestionBean

import java.io.IOException

class ReadingPlanWordsPairDetailActivity : AppCompatActivity(),MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * One player serves every button, so starting a new clip resets it and only one sound plays at
     * a time; it is released in onDestroy and must not be used after that.
     */
    private val mediaPlayer = MediaPlayer()
    /**
     * The Lottie icon of the button tapped last; onPrepared animates it, and stopPlayback or the
     * next tap resets it. It is null until the first tap.
     */
    private var currentSymbolAnimView: LottieAnimationView? = null
    private var isStopped = false
    /**
     * Fetched lazily on the first focus request, so it stays null until some audio has been
     * prepared.
     */
    private var audioManager: AudioManager? = null

    /**
     * Transient and permanent focus loss are handled the same way, and only when sound is actually
     * playing; other focus changes are ignored.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (mediaPlayer.isPlaying) {
                    stopPlayback()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (mediaPlayer.isPlaying) {
                    stopPlayback()
                }
            }
        }
    }

    /**
     * Does nothing while audioManager is still null, which means before any clip was prepared.
     */
    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioFocusListener)
    }

    /**
     * Fetches the AudioManager on first use and asks for transient focus on STREAM_MUSIC; any
     * exception is printed and swallowed, so a failure here does not stop playback.
     */
    private fun requestAudioFocus(mContext: Context) {
        try {
            if (audioManager == null) {
                audioManager = mContext.getSystemService(AUDIO_SERVICE) as AudioManager
            }
            val result = audioManager?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // The result is not used; playback has already been started.
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Runs when a clip ends on its own; the shared stop path clears the player, the icon and the
     * focus.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        stopPlayback()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_plan_word_pair_detail)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // Both listeners are set before any tap can happen, so every prepareAsync call reaches
        // onPrepared here.
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)


        // Uses the built-in Chinese default title when the "titleText" extra is missing.
        findViewById<TextView>(R.id.title_tv).text = intent.getStringExtra("titleText") ?: "同义词配对"

        // The same layout is inflated twice, so ids must be looked up on each card view rather
        // than the activity to keep the two cards apart.
        val passageView = LayoutInflater.from(this).inflate(R.layout.ielts_word_detail2, null, false)
        val questionView = LayoutInflater.from(this).inflate(R.layout.ielts_word_detail2, null, false)
        // Clears whatever the container already holds, then adds the passage card first and the
        // question card second.
        findViewById<LinearLayout>(R.id.ielts_word_detail_main).run {
            removeAllViews()
            addView(passageView)
            addView(questionView)

        }
        Log.i("tag","tatg......."+Gson().toJson(intent.getSerializableExtra("wordBean0")))
        // Callers must pass both extras with exactly these bean types; the hard casts throw if
        // either is missing or of another type.
        val passageWord = intent.getSerializableExtra("wordBean0") as LexiconInPassageBean
        bindPassageWord(passageView,passageWord)
        val questionWord = intent.getSerializableExtra("wordBean1") as LexiconInQuestionBean
        bindQuestionWord(questionView,questionWord)


    }

    /**
     * Fills one card with the passage word's text, shows a fallback meaning when the translation
     * is empty, and hides each pronunciation button whose URL is empty. The example-sentence
     * container is cleared and left empty.
     */
    private fun bindPassageWord(v: View, wordDetailBean: LexiconInPassageBean) {
        v.run {
            findViewById<TextView>(R.id.ielts_word_detail2_word).text = wordDetailBean.lexicon
            findViewById<TextView>(R.id.text_symbol_uk).text = wordDetailBean.britishPhonetic
            findViewById<TextView>(R.id.text_symbol_us).text = wordDetailBean.americanPhonetic
            findViewById<TextView>(R.id.ielts_word_detail2_word_desc).text = if (wordDetailBean.translation.isEmptyText()) " 译 暂无释义" else wordDetailBean.translation

            findViewById<LinearLayout>(R.id.layout_ielts_word_liju).run {
                removeAllViews()
            }

            //US发音
            if (wordDetailBean.americanPhoneticUrl.isEmptyText()) findViewById<LinearLayout>(R.id.layout_symbol_us).visibility = View.GONE
            else findViewById<LinearLayout>(R.id.layout_symbol_us).visibility = View.VISIBLE
            //UK发音
            if (wordDetailBean.britishPhoneticUrl.isEmptyText()) findViewById<LinearLayout>(R.id.layout_symbol_uk).visibility = View.GONE
            else findViewById<LinearLayout>(R.id.layout_symbol_uk).visibility = View.VISIBLE
            // Resetting the old icon before switching currentSymbolAnimView means only the tapped
            // button animates once its audio is ready.
            findViewById<LinearLayout>(R.id.layout_symbol_uk).setOnClickListener {
                isStopped = false
                resetSymbolIcon(currentSymbolAnimView)
                currentSymbolAnimView = findViewById(R.id.image_symbol_uk)
                playPronunciation(wordDetailBean.britishPhoneticUrl.toString())
            }

            findViewById<LinearLayout>(R.id.layout_symbol_us).setOnClickListener {
                isStopped = false
                resetSymbolIcon(currentSymbolAnimView)
                currentSymbolAnimView = findViewById(R.id.image_symbol_us)

                playPronunciation(wordDetailBean.americanPhoneticUrl.toString())
            }

        }
    }

    /**
     * Performs the same binding as bindPassageWord for the question word's bean type.
     */
    private fun bindQuestionWord(v: View, wordDetailBean: LexiconInQuestionBean) {
        v.run {
            findViewById<TextView>(R.id.ielts_word_detail2_word).text = wordDetailBean.lexicon
            findViewById<TextView>(R.id.text_symbol_uk).text = wordDetailBean.britishPhonetic
            findViewById<TextView>(R.id.text_symbol_us).text = wordDetailBean.americanPhonetic
            findViewById<TextView>(R.id.ielts_word_detail2_word_desc).text = if (wordDetailBean.translation.isEmptyText()) " 译 暂无释义" else wordDetailBean.translation

            findViewById<LinearLayout>(R.id.layout_ielts_word_liju).run {
                removeAllViews()
            }

            //US发音
            if (wordDetailBean.americanPhoneticUrl.isEmptyText()) findViewById<LinearLayout>(R.id.layout_symbol_us).visibility = View.GONE
            else findViewById<LinearLayout>(R.id.layout_symbol_us).visibility = View.VISIBLE
            //UK发音
            if (wordDetailBean.britishPhoneticUrl.isEmptyText()) findViewById<LinearLayout>(R.id.layout_symbol_uk).visibility = View.GONE
            else findViewById<LinearLayout>(R.id.layout_symbol_uk).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_symbol_uk).setOnClickListener {
                isStopped = false
                resetSymbolIcon(currentSymbolAnimView)
                currentSymbolAnimView = findViewById(R.id.image_symbol_uk)
                playPronunciation(wordDetailBean.britishPhoneticUrl.toString())
            }

            findViewById<LinearLayout>(R.id.layout_symbol_us).setOnClickListener {
                isStopped = false
                resetSymbolIcon(currentSymbolAnimView)
                currentSymbolAnimView = findViewById(R.id.image_symbol_us)

                playPronunciation(wordDetailBean.americanPhoneticUrl.toString())
            }

        }
    }

    /**
     * Stops playback only if sound is playing, then gives up focus and releases the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer.isPlaying){
            stopPlayback()
        }
        abandonAudioFocus()
        mediaPlayer.release()

    }

    /**
     * Runs when asynchronous preparation finishes: it starts sound, animates the icon recorded at
     * tap time, and only then asks for focus.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer.start()
        playSymbolAnimation(currentSymbolAnimView)
        requestAudioFocus(this)
    }

    /**
     * 播放单词发音的音标动画
     */
    fun playSymbolAnimation(view: LottieAnimationView?) {
        // Loops the active speaker animation from assets until resetSymbolIcon replaces it with
        // the static image.
        view?.apply {
            setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
            loop(true)
            playAnimation()
        }
    }

    /**
     * 播放单词发音
     */
    fun playPronunciation(url: String) {
        // An empty URL returns early and leaves the player as it was.
        if (url.isEmptyText()) return
        try {
            // reset returns the player to the idle state from wherever the last clip left it,
            // which setDataSource requires; only IOException is caught.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync() // prepare自动播放
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps the animation for the static listen icon; a null view is ignored.
     */
    fun resetSymbolIcon(iconView: LottieAnimationView?) {
        iconView?.apply {
            setImageResource(R.drawable.icon_reading_plan_listen_icon_normal)
        }
    }

    /**
     * Stops and then resets the player so it is idle and ready for the next setDataSource, then
     * restores the icon and releases focus.
     */
    fun stopPlayback() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        resetSymbolIcon(currentSymbolAnimView)
        abandonAudioFocus()
    }
}
