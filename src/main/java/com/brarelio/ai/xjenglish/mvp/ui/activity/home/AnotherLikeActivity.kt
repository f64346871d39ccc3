/*
 * Shows a paged list of liked answer records and plays their audio through one shared MediaPlayer.
 * initData wraps the RecyclerView in a LoadSir service, builds the adapter and requests page 1;
 * later pages come from the adapter's load-more listener, which calls getData again. Taps on a
 * row's question or answer area go through playAudio, which stops any current clip with playNext
 * and then prepares the new URL asynchronously; once prepared, playback starts, the row's Lottie
 * view animates and transient audio focus is requested. playNext is also the shared stop path, and
 * it advances to the next row only while autoPlayNext is true.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.isEmpty
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.AnswerSelfLikeRecordBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsMyLikeAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.AnswerLikeHelper
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_another_like.*
import okhttp3.MultipartBody
import java.io.IOException

class AnotherLikeActivity : TitleActivity() {
    var currentAnimation: LottieAnimationView? = null
        private set
    /**
     * Row whose userRecord auto-advance plays; it starts at 0 and only playNext increments it.
     */
    private var autoIndex = 0
    var adapter: IeltsMyLikeAdapter? = null
        private set

    /**
     * Shared by every row; reset before each new source and released in onDestroy.
     */
    var mediaPlayer = MediaPlayer()
        private set

    /**
     * When false, playNext only stops playback; playAudio and onPause clear it.
     */
    private var autoPlayNext = true

    private var answers = ArrayList<AnswerSelfLikeRecordBean.AnswersBean>()

    /**
     * Next page to request, 1-based; page 1 uses the full-screen loading and error states, later
     * pages use the load-more footer.
     */
    var currentPage = 1
    var pageSize = 10
        private set

    /**
     * Losing focus while playing goes through playNext, so playback stops and may advance to the
     * next row; gain and ducking are ignored.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->

        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {
                if (mediaPlayer.isPlaying) {
                    playNext()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
            }
        }
    }

    private var audioManager: AudioManager? = null

    /**
     * The AudioManager is fetched once and cached; any exception is printed and swallowed, so
     * playback continues without focus.
     */
    private fun requestAudioFocus(context: Context) {

        try {
            if (audioManager == null) {
                audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * With pageSize 10, a page of 10 answers calls loadMoreComplete so another page can load,
     * while a page of 7 calls loadMoreEnd. Success always increments currentPage; failure leaves
     * it unchanged, so a retry requests the same page again.
     */
    private fun getData() {
        if (currentPage == 1) {
            showLoading()
        }
        request(IeltsService::class.java, { api: IeltsService ->
            api.getIeltsAnswerSelfLikeRecord(MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("currentPage", currentPage.toString() + "")
                    .addFormDataPart("pageSize", pageSize.toString() + "")
                    .build())
        }, { bean: AnswerSelfLikeRecordBean ->
            if (currentPage == 1) {
                adapter?.setNewData(bean.answers)
                adapter?.disableLoadMoreIfNotFullPage()
                showSuccess()
            } else {
                adapter?.addData(bean.answers)
            }
            if (!bean.answers.isEmpty() && bean.answers.size != 0 && bean.answers.size
                    >= pageSize
            ) {
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd()
            }
            currentPage = currentPage + 1
        }, { _: Throwable ->
            if (currentPage == 1) {
                showError()
            } else {
                adapter?.loadMoreFail()
            }
        })
    }



    private fun setupRecyclerView() {
        // Every finished clip goes through playNext, which stops and possibly auto-advances.
        mediaPlayer.setOnCompletionListener { playNext() }
        rcy_ielts_like.layoutManager = LinearLayoutManager(this)

        adapter = IeltsMyLikeAdapter(R.layout.item_rcy_like, answers)
        adapter?.bindToRecyclerView(rcy_ielts_like)
        adapter?.setEmptyView(R.layout.empty_ielts_like_another)
        rcy_ielts_like.adapter = adapter
        adapter?.notifyDataSetChanged()
        // getData reads currentPage, which the previous successful page already advanced.
        adapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { getData() }, rcy_ielts_like)

    }



    /**
     * The row's view may be null, and playAnimation and showSoundIcon both skip a null view.
     */
    private fun playCurrentAnswer() {
        if (mediaPlayer.isPlaying) playNext()
        currentAnimation = adapter?.getViewByPosition(autoIndex, R.id.lottie_like_play) as LottieAnimationView?
        if (adapter!!.data.size > 0) {
            val userRecord = adapter!!.data[autoIndex].userRecord
            playAudioUrl(userRecord)
        }
    }

    private fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    private fun showSuccess() {
        loadService.showSuccess()
    }

    private fun showError() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    /**
     * Assigned in initData before the first getData call, because showLoading reads it.
     */
    lateinit var loadService: LoadService<*>

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_another_like, null)
    }

    /**
     * Tapping the view that is already playing acts as a stop: playNext runs, and since the view
     * equals currentAnimation the clip is not restarted. Tapping a different view, or any view
     * while idle, switches currentAnimation and plays url.
     */
    fun playAudio(view: View, url: String) {
        autoPlayNext = false
        var wasPlaying = mediaPlayer.isPlaying
        if (wasPlaying) {
            playNext()
        }
        if (view != currentAnimation || !wasPlaying) {
            currentAnimation = view as LottieAnimationView?
            playAudioUrl(url)
        }
    }

    fun showSoundIcon(view: LottieAnimationView?) {
        if (view != null) {
            view?.setImageResource(R.mipmap.ielts_sound)
        }
    }

    /**
     * An empty url returns without touching the player. The prepared callback starts playback on
     * the UI thread and uses whatever currentAnimation holds at that moment. Only IOException is
     * caught here.
     */
    fun playAudioUrl(url: String) {
        if (isEmpty(url)) return
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.setOnPreparedListener {
                runOnUi(this@AnotherLikeActivity) {
                    mediaPlayer.start()
                    playAnimation(currentAnimation)
                    requestAudioFocus(this@AnotherLikeActivity)
                }
            }
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        loadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .build()
                .register(rcy_ielts_like, Callback.OnReloadListener { this.getData() })

        tv_title_view.text = "我的点赞"
        setupRecyclerView()
        getData()

        // The cast assumes every adapter item is an AnswersBean, which holds because the adapter
        // is built from the answers list.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            var bean = adapter.data[position] as AnswerSelfLikeRecordBean.AnswersBean
            when (view.id) {
                R.id.fl_test -> {
                    var audioUrl = bean.questionInfo.audioUrl
                    playAudio(view.findViewById(R.id.lot_animation), audioUrl)
                }
                R.id.fl_answer -> {
                    var audioUrl = bean.userRecord
                    playAudio(view.findViewById(R.id.lot_my_animation), audioUrl)
                }
                R.id.ll_like -> {
                    var tvLike = this@AnotherLikeActivity.adapter?.getViewByPosition(position, R.id.tv_like) as TextView
                    // Receives the bean's current count and status; the listener below updates the
                    // bean to match the result.
                    AnswerLikeHelper.toggleLike(this@AnotherLikeActivity, view as ImageView,
                            tvLike, bean.likeNum, bean.selfLikeStatus, bean.userAnswerId)

                    // This replaces the listener on every like tap. Status 1 counts as liked, so
                    // likeNum 5 becomes 6; any other status makes it 4.
                    AnswerLikeHelper.setStatusListener(object : AnswerLikeHelper.AnswerStatusListener { override fun onStatusChanged(status: Int) {
                        bean.selfLikeStatus = status
                        var likeNum = if (status == 1) bean.likeNum + 1 else bean.likeNum - 1
                        bean.likeNum = likeNum
                    } })
                }
            }
        }
    }

    /**
     * Restarts the looping playback animation on the given row; the sound icon comes back only
     * when showSoundIcon runs from playNext.
     */
    fun playAnimation(view: LottieAnimationView?) {
        if (view != null) {
            view?.setAnimation("playvido/jijingvoide.json")
            view.loop(true)
            view.playAnimation()
        }
    }

    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(focusListener)
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag first makes playNext only stop playback, so pausing never starts the
        // next row.
        autoPlayNext = false
        playNext()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release the player cannot be used again.
        mediaPlayer.release()
    }

    /**
     * Stops and resets the player, restores the icon and gives up focus before any advance.
     * Example with itemCount 3: autoIndex 1 moves to 2 and plays that row, while autoIndex 2 stops
     * there.
     */
    fun playNext() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        showSoundIcon(currentAnimation)
        abandonAudioFocus()
        if (!autoPlayNext || adapter == null) {
            return
        }
        var activeCount = adapter!!.itemCount
        if (autoIndex < activeCount - 1) {
            autoIndex++
            playCurrentAnswer()
        }
    }
}
