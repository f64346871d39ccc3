/*
 * Shows the detail page for one word and plays its pronunciation and example-sentence audio.
 * initData reads the word, textId, fallback paraphrase and part of speech from the launching
 * Intent, builds the example-sentence list, then loadWordDetail posts a form request through
 * ListeningService and fills the synonym, antonym, anagram, paraphrase, phonetic and example
 * sections from the reply. Every speaker icon shares one MediaPlayer: playAudio prepares it
 * asynchronously, onPrepared starts playback, animation and audio focus, and playNext stops
 * everything and may advance autoIndex. The collect button sends collectStatus and flips it from
 * the server's reply.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.SearchWordDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListeningExampleSentenceAdapter

import kotlinx.android.synthetic.main.activity_listening_word_detail.*

import okhttp3.MultipartBody

import java.io.IOException

class ListeningWordDetailActivity : TitleActivity(), MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Starts empty and is handed to the adapter in setupRecycler; the server's sentences later
     * replace it through setNewData.
     */
    private var exampleSentences: java.util.ArrayList<SearchWordDetailBean.ExampleSentsBean> = arrayListOf()
    /**
     * The single player for every speaker icon, so starting one clip always replaces the one
     * before; it is released in onDestroy.
     */
    var mediaPlayer = MediaPlayer()
    /**
     * The icon whose animation runs for the current clip; onPrepared animates it and playNext
     * restores its static image.
     */
    var currentAnimView: LottieAnimationView? = null
    var adapter: ListeningExampleSentenceAdapter? = null
    /**
     * Position in the example list of the sentence being auto-played; playNext advances it by one
     * while autoPlay is true.
     */
    private var autoIndex = 0
    /**
     * Turned off by any manual tap on a speaker, after which playNext only stops and never moves
     * to the next sentence.
     */
    private var autoPlay = true
    var word: String? = null
    var textId: Int? = 0
    var paraphrases: String? = null
    var pos: String? = null
    /**
     * Value sent as "survival" with the collect request: 0 while the word is collected, 1 while it
     * is not.
     */
    var collectStatus: Int = 0
    private var audioManager: AudioManager? = null

    /**
     * 处理焦点
     */
    private val audioFocusListener: AudioManager.OnAudioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
        // Losing focus, whether permanently or for a while, stops the current clip through
        // playNext; regaining focus does nothing, so playback does not resume.
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                }
                AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                    if (mediaPlayer.isPlaying) playNext()
            }

        }
    }

    /**
     * Gets the AudioManager once and reuses it; a null context makes the !! throw, which the catch
     * only logs, so no focus is requested.
     */
    private fun requestAudioFocus(context: Context?) {
        try {
            if (audioManager == null) {
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            // Asks for transient focus on the music stream, since the clips are short.
            val result = audioManager?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            result ?: return
            if (result != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("InflateParams")
    private fun renderParaphrases(paraphrases: List<SearchWordDetailBean.ParaphrasesBean>) {
        // Appends one row per item, each with a 10dp top margin; unlike the other sections, the
        // container is not cleared first.
        for (item in paraphrases) {
            val create = LayoutInflater.from(Application.appContext).inflate(R.layout.item_listen_word_pos, null, false)
            create.findViewById<TextView>(R.id.tv_pos).text = item.pos
            create.findViewById<TextView>(R.id.tv_paraphrase).text = item.paraphrase
            ll_paraphrases.addView(create, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = DensityUtils.dpToPx(Application.appContext, 10f)
            })
        }
    }

    @SuppressLint("InflateParams")
    private fun renderAnagrams(anagrams: List<SearchWordDetailBean.AnagramsBean>) {
        // Clears old rows before adding, so calling this again does not duplicate them.
        ll_anagrams_view.visibility = View.VISIBLE
        ll_anagrams.removeAllViews()
        val index = anagrams.size
        anagrams.forEachIndexed { position, anagramsBean ->
            val create = LayoutInflater.from(Application.appContext).inflate(R.layout.item_listen_anagrams, null, false)
            create.findViewById<TextView>(R.id.tv_word).text = anagramsBean.word
            create.findViewById<TextView>(R.id.tv_anaType).text = anagramsBean.anaType
            // Hides the divider under the last row only: with 3 anagrams, index is 3 and only
            // position 2 matches. INVISIBLE keeps the row's height.
            if (position == index - 1) {
                create.findViewById<View>(R.id.view_line).visibility = View.INVISIBLE
            }
            ll_anagrams.addView(create, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    @SuppressLint("InflateParams")
    private fun renderAntonyms(antonyms: List<SearchWordDetailBean.AntonymsBean>) {
        ll_antonyms_view.visibility = View.VISIBLE
        ll_antonyms.removeAllViews()
        val index = antonyms.size
        antonyms.forEachIndexed { position, antonymsBean ->
            val create = LayoutInflater.from(Application.appContext).inflate(R.layout.item_listen_antonyms, null, false)
            create.findViewById<TextView>(R.id.tv_word).text = antonymsBean.word
            // Joins part of speech and meaning with a space; the synonym rows use ". " instead.
            create.findViewById<TextView>(R.id.tv_anaType).text = antonymsBean.pos + " " + antonymsBean.paraphrase
            if (position == index - 1) {
                create.findViewById<View>(R.id.view_line).visibility = View.INVISIBLE
            }
            ll_antonyms.addView(create, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    @SuppressLint("InflateParams")
    private fun renderSynonyms(synonyms: List<SearchWordDetailBean.SynonymsBean>) {
        ll_synonyms_view.visibility = View.VISIBLE
        ll_synonyms.removeAllViews()
        val index = synonyms.size
        synonyms.forEachIndexed { position, synonymsBean ->
            val create = LayoutInflater.from(Application.appContext).inflate(R.layout.item_listen_synonyms, null, false)
            create.findViewById<TextView>(R.id.tv_word).text = synonymsBean.word
            create.findViewById<TextView>(R.id.tv_anaType).text = synonymsBean.pos + ". " + synonymsBean.paraphrase
            if (position == index - 1) {
                create.findViewById<View>(R.id.view_line).visibility = View.INVISIBLE
            }
            ll_synonyms.addView(create, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun setupRecycler() {
        rcy_example_sentence.layoutManager = LinearLayoutManager(this)
        adapter = ListeningExampleSentenceAdapter(R.layout.item_listen_detail_rcy, exampleSentences)
        // Binding the adapter to the RecyclerView lets getViewByPosition find an item's icon view
        // later in autoPlayCurrent.
        adapter?.bindToRecyclerView(rcy_example_sentence)
        rcy_example_sentence.adapter = adapter
        rcy_example_sentence.isNestedScrollingEnabled = false
        // Tapping a sentence's speaker stops any current clip first. A new clip starts only if the
        // tapped icon differs from the one that was playing, or nothing was playing, so tapping
        // the icon that is playing just stops it.
        adapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (view.id == R.id.img_listening_symbol) {
                autoPlay = false
                var isPlaying = mediaPlayer.isPlaying
                if (isPlaying) playNext()
                if (view != currentAnimView || !isPlaying) {
                    currentAnimView = view as LottieAnimationView
                    // Reads the item through the adapter's current data, which setNewData
                    // replaced, not through the initial exampleSentences list.
                    val item = this@ListeningWordDetailActivity.adapter!!.data[position] as SearchWordDetailBean.ExampleSentsBean
                    playAudio(item.audioUrlUK)
                }
            }
        }
        ctv_word_collection.setOnClickListener(WordCollectionClickListener())
    }

    /**
     * 单词收藏
     */
    private inner class WordCollectionClickListener : View.OnClickListener {
        /**
         * Sends the current collectStatus as "survival" and updates the button from the returned
         * survival: 0 shows "Add to favorites" and sets collectStatus to 1, anything else shows
         * "Remove from favorites" and sets it to 0.
         */
        override fun onClick(v: View) {
            CommonUtils.request(this@ListeningWordDetailActivity, ListeningService::class.java, {
                val build = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("textId", textId.toString())
                        .addFormDataPart("word", word)
                        .addFormDataPart("survival", collectStatus.toString())
                        .build()
                it.changeUserWordsColtStat(build)
            }, {
                // Flips the checked state rather than setting it from the reply, so it stays right
                // only while each reply reverses the previous state.
                ctv_word_collection.toggle()
                if (it.survival == 0) {
                    ctv_word_collection.text = "加入收藏"
                    ToastUtils.showCenterToast(this@ListeningWordDetailActivity, "取消收藏成功")
                    collectStatus = 1
                } else {
                    ctv_word_collection.text = "取消收藏"
                    ToastUtils.showCenterToast(this@ListeningWordDetailActivity, "收藏成功")
                    collectStatus = 0
                }
            })
        }
    }

    /**
     * Needs setupRecycler to have run first, because the reply handler uses the adapter and the
     * collect button.
     */
    private fun loadWordDetail() {
        CommonUtils.request(this@ListeningWordDetailActivity, ListeningService::class.java, {
            val build = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("word", word)
                    .addFormDataPart("textId", textId.toString())
                    .build()
            it.searchWordsDetail(build)
        }, {
            // A null or empty list hides its whole section; otherwise the section is shown and
            // rebuilt.
            if (it.synonyms == null || it.synonyms.isEmpty()) {
                ll_synonyms_view.visibility = View.GONE
            } else {
                renderSynonyms(it.synonyms)
            }
            if (it.antonyms == null || it.antonyms.isEmpty()) {
                ll_antonyms_view.visibility = View.GONE
            } else {
                renderAntonyms(it.antonyms)
            }
            if (it.anagrams == null || it.anagrams.isEmpty()) {
                ll_anagrams_view.visibility = View.GONE
            } else {
                renderAnagrams(it.anagrams)
            }
            if (it.paraphrases == null || it.paraphrases.isEmpty()) {
                // When the server returns no paraphrases, builds one row from the paraphrase and
                // part of speech passed in the Intent.
                val paraphrasesBean = SearchWordDetailBean.ParaphrasesBean(paraphrases, pos)
                renderParaphrases(listOf(paraphrasesBean))
                ll_paraphrases.visibility = View.VISIBLE
            } else {
                renderParaphrases(it.paraphrases)
            }

            // Each accent's speaker row is shown only when that accent's audio URL is present.
            if (CommonUtils.isEmpty(it.audioUrlUS)) {
                layout_symbol_us.visibility = View.GONE
            } else {
                layout_symbol_us.visibility = View.VISIBLE
            }
            if (CommonUtils.isEmpty(it.audioUrlUK)) {
                layout_symbol_uk.visibility = View.GONE
            } else {
                layout_symbol_uk.visibility = View.VISIBLE
            }

            text_symbol_us.text = it.phoneticSymbolUS
            text_symbol_uk.text = it.phoneticSymbolUK


            // The URLs are captured once here, so the click listeners below keep playing this
            // reply's audio.
            val audioUrlUK = it.getAudioUrlUK()
            val audioUrlUS = it.getAudioUrlUS()

            image_symbol_uk.setOnClickListener {
                autoPlay = false
                currentAnimView = image_symbol_uk
                playAudio(audioUrlUK)
            }
            image_symbol_us.setOnClickListener {
                autoPlay = false
                currentAnimView = image_symbol_us
                playAudio(audioUrlUS)
            }

            // Replaces the adapter's data with the reply's sentences, or hides the list if there
            // are none.
            if (it.exampleSents == null || it.exampleSents.isEmpty()) {
                ll_rcy.visibility = View.GONE
            } else {
                ll_rcy.visibility = View.VISIBLE
                adapter?.setNewData(it.exampleSents)
            }
            // Turns the server's collected flag into the value sent next time: collected gives 0,
            // not collected gives 1, matching the branches in WordCollectionClickListener.
            collectStatus = if (it.isCollectStat) 0 else 1
            ctv_word_collection.isChecked = it.isCollectStat
            ctv_word_collection.text = if (it.isCollectStat) "取消收藏" else "加入收藏"
            // Falls back to the word from the Intent when the reply's word is empty.
            tv_listen_word.text = if (CommonUtils.isEmpty(it.word)) word else it.word
        })
    }

    override fun getContentView(): View = View.inflate(this, R.layout.activity_listening_word_detail, null)

    override fun initData() {
        tv_title_view.text = "详细释义"

        tv_title_view.typeface = Typeface.DEFAULT_BOLD
        // A missing "word" extra falls back to "wallet"; a missing "textId" becomes 0.
        word = intent.getStringExtra("word") ?: "wallet"
        textId = intent.getIntExtra("textId", 0)
        paraphrases = intent.getStringExtra("paraphrases")
        pos = intent.getStringExtra("pos")
        // The listeners are set before any clip can be prepared, so onPrepared and onCompletion
        // never miss a playback.
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        setupRecycler()//初始化recycler
        loadWordDetail()
    }

    /**
     * Plays the sentence at autoIndex. The icon lookup gives null when that row has no bound view,
     * and the animation and icon calls then do nothing.
     */
    private fun autoPlayCurrent() {
        if (mediaPlayer.isPlaying) {
            playNext()
        }
        currentAnimView =
                adapter?.getViewByPosition(autoIndex, R.id.img_listening_symbol) as LottieAnimationView?
        if (adapter!!.examples.size > 0) {
            val itemBean = adapter!!.data[autoIndex] as SearchWordDetailBean.ExampleSentsBean
            playAudio(itemBean.audioUrlUK)
        }
    }

    /**
     * An empty URL is ignored. reset returns the player to its idle state so a new data source is
     * accepted, and prepareAsync hands control to onPrepared once the clip is ready.
     */
    fun playAudio(url: String) {
        if (CommonUtils.isEmpty(url)) { return }
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun startSpeakingAnimation(target: LottieAnimationView?) {
        if (target == null) return
        // Loops the speaking animation from the app's Lottie asset until resetSymbolIcon replaces
        // it with the static icon.
        target.setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
        target.loop(true)
        target.playAnimation()
    }

    fun resetSymbolIcon(target: LottieAnimationView?) {
        if (target == null) return
        target.setImageResource(R.mipmap.ico_ielts_word_symbol)
    }

    /**
     * Used both to stop playback and to move on. It stops and resets the player, restores the icon
     * and gives up focus, then, only while autoPlay is true, advances: with 3 items and autoIndex
     * 1 it plays index 2; at index 2 it stops.
     */
    fun playNext() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        resetSymbolIcon(currentAnimView)
        releaseAudioFocus()//释放焦点
        if (!autoPlay) return
        if (adapter != null && autoIndex < adapter!!.itemCount - 1) {
            autoIndex++
            autoPlayCurrent()
        }
    }

    /**
     * Does nothing if focus was never requested, because audioManager is created only in
     * requestAudioFocus.
     */
    fun releaseAudioFocus() {
        if (audioManager != null) {
            audioManager?.abandonAudioFocus(audioFocusListener)
        }
    }

    /**
     * The end of each clip leads to playNext, which stops playback, restores the icon and may
     * start the next sentence.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        playNext()
    }

    /**
     * Stops any clip and gives up focus before releasing the player; after release the shared
     * MediaPlayer must not be used again.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer.isPlaying) {
            playNext()
        }
        mediaPlayer.release()
    }

    /**
     * Starts playback, then the animation on the icon chosen before playAudio, then asks for audio
     * focus after playback has begun.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer.start()
        startSpeakingAnimation(currentAnimView)
        requestAudioFocus(this@ListeningWordDetailActivity)
    }
}
