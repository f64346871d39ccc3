/*
 * Shows the list of key words for one reading text and is the host that its ReadingWordAdapter is
 * given. The words come from IeltsReadingService on every resume and are held in wordList, which
 * the adapter shares. The adapter reaches back through the ReadingStudyHost overrides for the text
 * id, the mask mode, word audio and starting a study session. One MediaPlayer plays
 * pronunciations, and playingPosition marks the row whose isAudioPlaying flag must be cleared when
 * playback ends. Audio focus is taken once a clip is prepared and given up on stop and in
 * onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingTrainingTestPointsWordsInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.view.DividerItemDecoration
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import java.io.IOException

open class ReadingPlanWordsStudyListActivity : AppCompatActivity(),
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener,
    ReadingStudyHost {

    var adapter: ReadingWordAdapter? = null
    lateinit var loadService: LoadService<*>
    val wordList = arrayListOf<ReadingTrainingTestPointsWordsInfoBean>()
    /**
     * Holds only 0 or 1, because the mode button flips it with 1 - recallMode. The adapter reads
     * it through getMaskMode.
     */
    private var recallMode = 0//1为回忆模式
    /**
     * Index of the row whose audio flag is set, or -1 when none. It starts at 0, so the first
     * playWordAudio call clears row 0's flag before playing.
     */
    private var playingPosition = 0
    /**
     * One player is reused for every word. It is released in onDestroy, so nothing may play after
     * that.
     */
    private val mediaPlayer = MediaPlayer()
    private var audioManager: AudioManager? = null

    /**
     * Stops playback on a permanent or a transient focus loss, but only while a clip is playing.
     * Every other focus change is ignored.
     */
    private val audioFocusListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            when(focusChange) {
                AudioManager.AUDIOFOCUS_LOSS -> if (mediaPlayer.isPlaying) stopPlayback()
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (mediaPlayer.isPlaying) stopPlayback()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Falls back to an empty id when the launching intent has no "textId" extra.
     */
    override fun getTextId() = intent.getStringExtra("textId") ?: ""

    override fun getMaskMode() = recallMode

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after returning from the study screen,
        // which can happen when it was opened with addCollect true.
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
        abandonAudioFocus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used in startStudyActivity. A RESULT_OK from the study screen
        // closes this list as well.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    open fun initView() {
        setContentView(R.layout.activity_reading_detail_word3)
        // LoadSir wraps the recycler view and starts in its loading state. Its reload lambda
        // reruns loadData, so retrying from the error state repeats the whole request.
        val sir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(findViewById<RecyclerView>(R.id.recycler_view)) { loadData() }
        loadService = sir
        findViewById<TextView>(R.id.theme_tv).text = "重点词汇"
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // The adapter keeps the same wordList instance, so loadData's in-place clear and addAll
        // followed by notifyDataSetChanged is enough to redraw the rows.
        adapter = ReadingWordAdapter(wordList, this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            DividerItemDecoration(
                this,
                RecyclerView.VERTICAL,
                Color.parseColor("#F0F0F0"),
                true,
            )
        )

        findViewById<TextView>(R.id.change_mode_tv).setOnClickListener {
            // Recall mode also hides the start button. Every row is rebound afterwards so the
            // adapter can apply the new mask mode.
            recallMode = 1-recallMode
            if (recallMode==1) {
                findViewById<TextView>(R.id.change_mode_tv).text = "退出回忆模式"
                findViewById<TextView>(R.id.tv_start).makeGone()
            } else {
                findViewById<TextView>(R.id.change_mode_tv).text = "快速回忆模式"
                findViewById<TextView>(R.id.tv_start).makeVisible()
            }
            adapter?.notifyDataSetChanged()
        }
    }

    open fun loadData() {
        // The loading view is shown again on each reload, including the one in onResume.
        loadService.showCallback(LoadingCallback::class.java)
        sendRequestFullWithDefaults(
            this@ReadingPlanWordsStudyListActivity,
            IeltsReadingService::class.java,
            { readingService -> readingService.trainingTestPointsPageInfo(
                intent.getStringExtra("textId") ?: "",
                intent.getIntExtra("quesSetType", 0).toString()
            ) } ,
            onSuccess = { baseJson ->
                runIfActivityAlive {
                    loadService.showSuccess()
                    // The previous words are dropped and the list is replaced whole, not merged.
                    wordList.clear()
                    wordList.addAll(baseJson.testPoints!!)
                    adapter?.notifyDataSetChanged()
                    // For 12 words the text is "重点词 共 12 个". The prefix is 6 characters long, so
                    // the span covers indices 6 to 8 and colours only "12".
                    val wordCount = baseJson.testPoints?.size ?: 0
                    "重点词 共 $wordCount 个".let {
                        val stringBuilder = SpannableString(it)
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#307BFE"))
                        stringBuilder.setSpan(
                            colorSpan,
                            "重点词 共 ".length,
                            "重点词 共 ".length + wordCount.toString().length,
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        findViewById<TextView>(R.id.word_count_tv).text = stringBuilder
                    }
                    // The start button gets its listener only after a successful load. It always
                    // begins at index 0 with addCollect false.
                    findViewById<TextView>(R.id.tv_start).setOnClickListener {
                        startStudyActivity(false, 0)
                    }
                }
            },
            onError = {
                runIfActivityAlive {
                    loadService.showCallback(ErrorCallback::class.java)
                }
            }
        )
    }

    /**
     * Fetches the question set, then opens ReadingPlanWordsStudyActivity, passing position as
     * "index" and addCollect as "detail". Unlike loadData, quesSetType is sent here as an Int, not
     * a String.
     */
    override fun startStudyActivity(addCollect: Boolean?, position: Int) {
        // The dialog is hidden on both success and error, each time inside runIfActivityAlive.
        LoadingDialogHelper.showLoadingDialog(this)
        sendRequestFullWithDefaults(
            this@ReadingPlanWordsStudyListActivity,
            IeltsReadingService::class.java,
            { readingService -> readingService.trainingQuesInfo(
                intent.getStringExtra("textId") ?: "",
                intent.getIntExtra("quesSetType", 0),
                intent.getIntExtra("isStart", 0)
            ) },
            onSuccess = { baseJson ->
                runIfActivityAlive {
                    LoadingDialogHelper.hideLoadingDialog()
                    // Counts and ids default to 0 when baseInfo is null. "quesItemFinished" is
                    // passed as-is and may be null.
                    startActivityForResult(
                        Intent(this@ReadingPlanWordsStudyListActivity, ReadingPlanWordsStudyActivity::class.java)
                            .putExtra("type", intent.getIntExtra("type", 0))
                            .putExtra("sourceType", intent.getIntExtra("sourceType", 0))
                            .putExtra("isStart", intent.getIntExtra("isStart", 0))
                            .putExtra("textId", intent.getStringExtra("textId"))
                            .putExtra("wordCount", baseJson.wordsType0QuesInfo.baseInfo?.quesItemTotal ?: 0)
                            .putExtra("quesSetId", baseJson.wordsType0QuesInfo.baseInfo?.quesSetId ?: 0)
                            .putExtra("wordList", baseJson.wordsType0QuesInfo?.questions)
                            .putExtra("quesSetType", intent.getIntExtra("quesSetType", 0))
                            .putExtra("index", position)
                            .putExtra("quesItemFinished", baseJson.wordsType0QuesInfo.baseInfo?.quesItemFinished)
                            .putExtra("detail", addCollect),
                        100
                    )
                    // When addCollect is false or null this list finishes right after launching.
                    // Only in the true case does it stay behind to handle the code-100 result.
                    if (addCollect != true) {
                        finish()
                    }
                }
            },
            onError = {
                runIfActivityAlive {
                    LoadingDialogHelper.hideLoadingDialog()
                }
            }
        )
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // A finished clip goes through the same cleanup as a manual stop: it clears the row flag
        // and gives up audio focus.
        stopPlayback()
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // Playback starts only after asynchronous preparation, and focus is requested at that
        // point. Focus is therefore held only while a clip is actually playing.
        mediaPlayer.start()
        requestAudioFocus(this)
    }

    override fun playWordAudio(pos: Int) {
        // 停止之前的音频
        if (playingPosition > -1) {
            wordList[playingPosition].isAudioPlaying = false
            // playingPosition is set to -1 before stopPlayback so that stopPlayback skips its own
            // flag reset and refresh, which were already handled here.
            playingPosition = -1
            stopPlayback()
        }

        // 获取单词的音标URL并播放
        playingPosition = pos
        // Uses the British phonetic URL and falls back to the American one when the British URL is
        // null.
        val url = wordList[pos].britishPhoneticUrl ?: wordList[pos].americanPhoneticUrl
        playAudio(url)

        // 通知适配器数据变化
        adapter?.notifyDataSetChanged()
    }

    fun playAudio(url: String?) {
        // A null or empty URL returns before the player is touched, so it stays in the idle state
        // left by stopPlayback.
        if (url.isEmptyText()) return
        try {
            // reset returns the player to idle, whatever its state, which setDataSource requires.
            // prepareAsync then loads the URL without blocking, and onPrepared starts the sound.
            mediaPlayer.reset()
            mediaPlayer.setOnCompletionListener(this)
            mediaPlayer.setOnPreparedListener(this)
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    open fun stopPlayback() {
        // stop followed by reset leaves the player idle, ready for the next playAudio call. The
        // method is open, so subclasses can extend the cleanup.
        mediaPlayer.stop()
        mediaPlayer.reset()
        abandonAudioFocus()

        // 如果有正在播放的音频，则重置其状态
        if (playingPosition > -1) {
            wordList[playingPosition].isAudioPlaying = false
            playingPosition = -1
            adapter?.notifyDataSetChanged()
        }
    }

    fun requestAudioFocus(context: Context?) {
        try {
            // The AudioManager is looked up on the first request and then cached.
            if (audioManager == null) {
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            // Transient focus fits a short pronunciation clip: other apps lose focus only until it
            // is abandoned.
            audioManager?.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun abandonAudioFocus() {
        // Does nothing when focus was never requested, because audioManager is still null then.
        audioManager?.abandonAudioFocus(audioFocusListener)
    }
}
