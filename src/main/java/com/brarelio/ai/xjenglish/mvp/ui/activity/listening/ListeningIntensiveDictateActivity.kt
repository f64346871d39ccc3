/*
 * Loads the audio URL and sentence list for a text by textId, sorts the sentences by start time
 * and prepares one MediaPlayer for the whole recording. Each sentence is played by seeking to its
 * startTime and posting a pause after its length. The handler is cleared before every play and in
 * onDestroy, so a stale pause cannot hit a later sentence or a released player. index is the
 * shared cursor: showSentence moves it, and playSentence and checkSentence read it. LoadSir shows
 * a loading view until the player is prepared, and an error view on any failure, where retry calls
 * loadData again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.requestApi
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import okhttp3.MultipartBody

/**
 * 精听听写: plays the text's sentences one at a time; the user writes each one down and checks it
 * against the original, which shows how many of its words were written.
 */
class ListeningIntensiveDictateActivity : AppCompatActivity() {

    private var textId = 0
    private val sentences = ArrayList<ListeningPracticeQuestionSentencesInfoBean>()
    /**
     * Position in sentences; only showSentence changes it, and only to a valid index.
     */
    private var index = 0
    private val player = MediaPlayer()
    private val handler = Handler()
    private lateinit var loadService: LoadService<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_intensive_dictate)
        // A missing extra gives textId 0, which is still sent to the server.
        textId = intent.getIntExtra("textId", 0)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.play_button).setOnClickListener { playSentence() }
        findViewById<TextView>(R.id.check_tv).setOnClickListener { checkSentence() }
        findViewById<TextView>(R.id.prev_sentence_tv).setOnClickListener { showSentence(index - 1) }
        findViewById<TextView>(R.id.next_sentence_tv).setOnClickListener { showSentence(index + 1) }
        loadService = LoadSir.Builder().addCallback(LoadingCallback()).addCallback(ErrorCallback()).build()
            .register(findViewById(R.id.content_layout)) { loadData() }
        loadData()
    }

    private fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)
        requestApi(ListeningService::class.java, { service ->
            service.essenceListensPageInfo(MultipartBody.Builder().addFormDataPart("textId", textId.toString()).build())
        }, { info ->
            val list = info.sentencesInfo
            // Both a sentence list and an audio URL are needed; without either one there is
            // nothing to play, so the error view is shown.
            if (list.isNullOrEmpty() || info.audioUrl.isNullOrBlank()) {
                loadService.showCallback(ErrorCallback::class.java)
                return@requestApi
            }
            sentences.clear()
            // Sorting by startTime, with a missing value counted as 0, makes prev and next move
            // through the audio in order even if the server sends the sentences out of order.
            sentences.addAll(list.sortedBy { it.startTime ?: 0 })
            findViewById<TextView>(R.id.topic_tv).text = info.titleForShow
            try {
                player.reset()
                player.setDataSource(info.audioUrl)
                // The content stays behind the loading view until prepareAsync finishes.
                player.setOnPreparedListener { loadService.showSuccess() }
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with a completion callback.
                player.setOnErrorListener { _, _, _ -> loadService.showCallback(ErrorCallback::class.java); true }
                player.prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
                loadService.showCallback(ErrorCallback::class.java)
                return@requestApi
            }
            showSentence(0)
        }, {
            loadService.showCallback(ErrorCallback::class.java)
        })
    }

    private fun showSentence(position: Int) {
        // Out-of-range positions are ignored, so prev at the first sentence or next at the last
        // does nothing; with an empty list every call does nothing.
        if (position !in sentences.indices) return
        index = position
        // For example, index 0 of 12 sentences shows "1/12句".
        findViewById<TextView>(R.id.sentence_index_tv).text = "${index + 1}/${sentences.size}句"
        findViewById<EditText>(R.id.dictate_et).setText("")
        findViewById<TextView>(R.id.answer_tv).text = ""
        findViewById<TextView>(R.id.prev_sentence_tv).isEnabled = index > 0
        findViewById<TextView>(R.id.next_sentence_tv).isEnabled = index < sentences.size - 1
    }

    /** Plays the current sentence from its start time and pauses at its end time. */
    private fun playSentence() {
        val sentence = sentences.getOrNull(index) ?: return
        // A pause still pending from an earlier play is removed, so replaying in the middle of a
        // sentence is not cut short.
        handler.removeCallbacksAndMessages(null)
        try {
            player.seekTo(sentence.startTime ?: 0)
            player.start()
            // Without an endTime, the audio plays on past the end of the sentence.
            val end = sentence.endTime ?: return
            // The delay is the sentence's length in milliseconds: start 3000 and end 7500 give a
            // pause after 4500 ms. The isPlaying check skips the pause if playback has already
            // stopped.
            handler.postDelayed({ if (player.isPlaying) player.pause() }, (end - (sentence.startTime ?: 0)).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Shows the original sentence and how many of its words the user wrote (case and punctuation ignored). */
    private fun checkSentence() {
        val sentence = sentences.getOrNull(index) ?: return
        val original = sentence.english ?: ""
        // The written words are kept mutable so that each match uses up one word.
        val written = words(findViewById<EditText>(R.id.dictate_et).text.toString()).toMutableList()
        val expected = words(original)
        // Each expected word that is matched is removed from written, so a repeated word counts
        // only as often as it was written: expected "the cat the" against written "the cat" gives
        // 2/3.
        val right = expected.count { written.remove(it) }
        findViewById<TextView>(R.id.answer_tv).text = "$original\n正确 $right/${expected.size} 词"
    }

    /**
     * Lowercases the text, splits it on anything other than a-z, 0-9 and the apostrophe, and drops
     * empty pieces: "Don't, stop!" gives [don't, stop].
     */
    private fun words(text: String) =
        text.toLowerCase().split(Regex("[^a-z0-9']+")).filter { it.isNotEmpty() }

    override fun onDestroy() {
        // The pending pause is removed before release() so it cannot call isPlaying on a released
        // player.
        handler.removeCallbacksAndMessages(null)
        player.release()
        super.onDestroy()
    }
}
