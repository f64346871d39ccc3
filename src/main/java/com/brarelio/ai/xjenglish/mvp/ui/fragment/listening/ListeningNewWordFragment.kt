/*
 * Shows the current user's collected words for one text as a paged list, fetched as multipart form
 * data through ListeningService and reloaded from page 1 whenever the fragment becomes visible or
 * resumes while visible. Tapping a word opens its detail screen, and tapping a row's speaker icon
 * plays that word's audio. One MediaPlayer is shared by every row: playAudio prepares it
 * asynchronously, onPrepared starts it and animates the stored row view, and stopPlayback resets
 * both. When autoPlay is still set, stopPlayback moves autoIndex to the next row and plays it,
 * chaining playback down the list.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.isNullOrEmpty
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningNewWordAdapter
import com.brarelio.ai.xjenglish.mvp.model.entity.UserCollectedWordsBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningWordDetailActivity

import java.io.IOException

import okhttp3.MultipartBody

/**
 * 听力-生词
 */
class ListeningNewWordFragment : Fragment(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    var textId: Int = 0
        private set
    var adapter: ListeningNewWordAdapter? = null
        private set
    var animationView: LottieAnimationView? = null
    /**
     * Last value passed to setUserVisibleHint; onResume reloads only when it is true.
     */
    private var userVisible: Boolean = false
    var countTotal = 0
    private var audioManager: AudioManager? = null
    /**
     * Guards setUserVisibleHint, which can arrive before the view exists, when getData23 would
     * fail on view!!.
     */
    private var viewCreated: Boolean = false
    var mediaPlayer: MediaPlayer = MediaPlayer()
        private set
    /**
     * While true, each stopPlayback advances to the next row; any speaker tap clears it for good.
     */
    private var autoPlay = true
    /**
     * Adapter position of the word that chained playback plays next.
     */
    private var autoIndex = 0
    /**
     * One-based page to request next; set back to 1 to reload from the start.
     */
    var pageIndex = 1
    var pageSize = 10
        private set
    /**
     * Backing list handed to the adapter, which then owns and mutates it.
     */
    private var collections: ArrayList<UserCollectedWordsBean.CollectionsBean> = ArrayList()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_listening_key_word, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are registered before any data loads, so prepare and completion callbacks
        // always reach this fragment.
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        viewCreated = true
        textId = arguments?.getInt("textId")?:0
        initRecyclerView()
        getData23()
    }


    /**
     * The page is captured before the request, so the response is handled for the page actually
     * asked for. For example, with pageSize 10, a first page of 10 items replaces the list and
     * allows more loading, and a later page of 4 items is appended and ends loading.
     */
    private fun getData23() {
        val page = pageIndex
        request(context, ListeningService::class.java, { service ->
            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("textId", "$textId")
                .addFormDataPart("currentPage", "$page")
                .addFormDataPart("pageSize", "$pageSize")
                .build()
            service.getUserCollectedWords(requestBody)
        }, {
            if (page == 1) {
                adapter?.setNewData(it.collections)
                adapter?.disableLoadMoreIfNotFullPage()
            } else {
                adapter?.addData(it.collections)
            }
            // These three checks reduce to the size reaching pageSize.
            if (it.collections.isNotEmpty() && it.collections.size != 0 && it.collections.size >= pageSize) {
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd()
            }
            // pageIndex advances only on success; after loadMoreFail the adapter retries the same
            // page.
            pageIndex = page + 1
            countTotal = it.countTotal
            showWordCount(it.countTotal)
            // view!! throws if the response arrives after the view has been destroyed.
            view!!.findViewById<TextView>(R.id.tv_title).text = it.titleForShow
        }, {
            adapter?.loadMoreFail()
        })
    }

    /**
     * If audio is playing, stopPlayback runs first, and with autoPlay set that call itself
     * advances autoIndex and plays again.
     */
    private fun playCurrentWord() {
        if (mediaPlayer.isPlaying) {
            stopPlayback()
        }
        // The lookup yields null for a row that is not laid out, and the animation calls then do
        // nothing.
        animationView = adapter?.getViewByPosition(
            autoIndex,
            R.id.img_listening_symbol
        ) as LottieAnimationView?
        if (adapter!!.data.size > 0) {
            (adapter!!.data[autoIndex] as UserCollectedWordsBean.CollectionsBean).apply {
                // Only the UK URL is used here, while a tap falls back to the US URL.
                val playUrl = audioUrlUK
                playAudio(playUrl)
            }
        }
    }

    /**
     * Colours only the number: for 12 the text is "共 12 个", the first space is at index 1, so the
     * span covers indices 2 to 4, which is "12".
     */
    fun showWordCount(number: Int?) {
        val countStr = "共 ${number} 个"
        val spn = SpannableString(countStr)//根据需要创建不同的Spannable如：SpannableStringBuilder
        val clickSpan = ForegroundColorSpan(Color.parseColor("#FF666C"))
        //清楚范围内的所有跨度为Span.SPAN_EXCLUSIVE_EXCLUSIVE，既不包括起始位置也不包括结束位置
        spn.setSpan(
            clickSpan,
            countStr.indexOf(" ") + 1,
            countStr.indexOf(" ") + 1 + "$number".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        view!!.findViewById<TextView>(R.id.listening_sentence_number).text = spn
    }

    /**
     * reset returns the player to the idle state, the only state in which setDataSource is
     * accepted; playback itself starts in onPrepared.
     */
    fun playAudio(audioUrl: String) {
        //配置播放的音乐的地址，可以是本地的，也可以是网络资源
        if (audioUrl.isNullOrEmpty()) {
            return
        }
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(audioUrl)
            mediaPlayer.prepareAsync() //异步缓冲，注意要调用这个这个方法，不能调用prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The asset loops until resetAnimationIcon replaces it with the static image.
     */
    fun startSpeakingAnimation(animationView: LottieAnimationView?) {
        animationView?.apply {
            setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
            loop(true)
            playAnimation()
        }
    }

    fun resetAnimationIcon(animationView: LottieAnimationView?) {
        animationView?.setImageResource(R.mipmap.ico_ielts_word_symbol)
    }

    fun initRecyclerView() {
        view?.findViewById<RecyclerView>(R.id.rcy_key_word)?.layoutManager =
            LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.rcy_key_word)?.isNestedScrollingEnabled = false
        adapter =
            ListeningNewWordAdapter(R.layout.item_listen_key_word, collections,textId)
        view?.findViewById<RecyclerView>(R.id.rcy_key_word)?.adapter = adapter
        adapter?.bindToRecyclerView(view?.findViewById<RecyclerView>(R.id.rcy_key_word))
        // The following setEmptyView replaces this layout with an inflated copy whose text is set
        // here.
        adapter?.setEmptyView(R.layout.listening_collection_empty)
        val empty = LayoutInflater.from(context)
            .inflate(R.layout.listening_collection_empty, null, false)
        val text = empty.findViewById<TextView>(R.id.tv_empty)
        text.text = "暂无生词，可在重点词汇列表中点击添加收藏！"
        adapter?.setEmptyView(empty)
        adapter?.notifyDataSetChanged()
        // Each load-more request fetches the page held in pageIndex.
        adapter?.setOnLoadMoreListener(
            { getData23() },
            view?.findViewById<RecyclerView>(R.id.rcy_key_word)
        )
        adapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            (adapter.data[position] as UserCollectedWordsBean.CollectionsBean).apply {
                when (view.id) {
                    R.id.txt_key_word -> {
                        //跳转到单词详情
                        startActivity(
                            Intent(context, ListeningWordDetailActivity::class.java)
                                .putExtra("textId", textId)
                                .putExtra("word", this.word)
                                .putExtra("paraphrases", this.paraphrase)
                                .putExtra("pos", this.pos)
                        )
                    }
                    // isPlaying is read before stopPlayback resets the player; tapping the playing
                    // row only stops it, while tapping another row stops the current audio and
                    // plays the new word.
                    R.id.img_listening_symbol -> {
                        autoPlay = false
                        val isPlaying = mediaPlayer.isPlaying
                        if (isPlaying) {
                            stopPlayback()
                        }
                        if (view == animationView && isPlaying) {
                            return@OnItemChildClickListener
                        }
                        // Stored so onPrepared animates this icon and stopPlayback resets it.
                        animationView = view as LottieAnimationView
                        //配置播放的音乐的地址，可以是本地的，也可以是网络资源
                        val playUrl =
                            if (audioUrlUK.isNullOrEmpty()) audioUrlUS else audioUrlUK
                        playAudio(playUrl)
                    }
                }
            }
        }
        adapter!!.setStatusListener(object : ListeningNewWordAdapter.OnStatusListener {
            override fun onStatus(count: Int) {
                // The count is added as given, so a negative value lowers the shown total.
                countTotal += count
                showWordCount(countTotal)
            }
        })

    }

    /**
     * The AudioManager is fetched once; a detached fragment makes context!! throw, which the catch
     * absorbs. Focus is requested only after playback has already started.
     */
    private fun requestAudioFocus(context: Context?) {
        try {
            if (audioManager == null) {
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 监听器，用于监听音频焦点的改变
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            // Transient and permanent loss both stop playback, and only if something is playing;
            // gain and other changes do nothing.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                //短暂性丢失音频焦点，这种情况是被其他应用申请了短暂的音频焦点
                if (!mediaPlayer.isPlaying) {
                    return@OnAudioFocusChangeListener
                }
                //停止播放
                stopPlayback()
            }
            AudioManager.AUDIOFOCUS_GAIN//获得了音频焦点
            -> {

            }
            AudioManager.AUDIOFOCUS_LOSS//音频焦点被其他应用占有了，短时间内不会释放，比如系统电话
            -> {
                if (!mediaPlayer.isPlaying) {
                    return@OnAudioFocusChangeListener
                }
                //停止播放
                stopPlayback()
            }
        }
    }

    /**
     * reset leaves the player idle for the next setDataSource; runOnUiThread skips the icon reset
     * when no activity is attached. With itemCount 5, autoIndex 3 moves to 4 and plays, while
     * autoIndex 4 stops the chain.
     */
    fun stopPlayback() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        activity?.runOnUiThread { resetAnimationIcon(animationView) }
        abandonAudioFocus()
        val adapter = adapter
        if (autoPlay && adapter != null && autoIndex < (adapter.itemCount - 1)) {
            ++autoIndex
            playCurrentWord()
        }
    }

    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioFocusListener)

    }

    /**
     * The speaking animation runs on whichever view was stored last, or on nothing when it is
     * null.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer.start()
        startSpeakingAnimation(animationView)
        requestAudioFocus(context) //获得焦点
    }

    /**
     * Completion goes through stopPlayback so the icon and focus are reset and chaining can
     * continue.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        if (userVisible) {
            pageIndex = 1
            getData23()
        }
    }

    /**
     * userVisible is updated after the check, so the first visible call reloads only once the view
     * exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && viewCreated) {
            pageIndex = 1
            getData23()
        }
        userVisible = isVisibleToUser
    }

    override fun onDestroyView() {
        // Only reset here, so the same player can serve a recreated view; release waits for
        // onDestroy.
        mediaPlayer.reset()
        abandonAudioFocus()
        super.onDestroyView()
    }

    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }

}
