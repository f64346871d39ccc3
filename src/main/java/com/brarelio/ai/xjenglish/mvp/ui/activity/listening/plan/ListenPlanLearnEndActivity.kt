/*
 * Shows the results screen after a listening-plan practice set. It reads a serialized report from
 * the intent, draws the right rate as a progress ring and score message, and lists the items that
 * need work. Tapping a row's speaker icon plays that item's audio through one shared MediaPlayer.
 * The player prepares asynchronously, starts in onPrepared, and is stopped through stopPlayback on
 * completion, pause or loss of audio focus. Both the next button and back lead to MainActivity2
 * with the listenPlan extra.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.UploadPracQuesItemBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.CircularProgressView
import java.io.IOException

/**
 *
 * Describe: 结束界面
 */
open class ListenPlanLearnEndActivity : TitleActivity(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private var bean: UploadPracQuesItemBean? = null
    /**
     * Fetched lazily on the first focus request; abandonAudioFocus does nothing while it is still
     * null.
     */
    private var audioManager: AudioManager? = null

    private var animationView: LottieAnimationView? = null

    var adapter: ListenPlanLearnEndAdapter? = null
        private set

    private var defaultScore = 80

    val mediaPlayer = MediaPlayer()

    private var active = true
    /**
     * Both kinds of focus loss stop playback only when something is playing; regaining focus does
     * not resume the clip.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (!mediaPlayer.isPlaying) return@OnAudioFocusChangeListener
                stopPlayback()
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (!mediaPlayer.isPlaying) return@OnAudioFocusChangeListener
                stopPlayback()
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
            }
        }
    }

    private fun requestAudioFocus(context: Context) {
        try {
            // 获取 AudioManager 引用
            if (audioManager == null) {
                audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            // 请求音频焦点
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
     * Branches are checked in order, so a boundary value takes the first match: 30 gives fighting,
     * 85 gives good, 86 gives perfect. A score outside 0..100 matches nothing and sets both texts
     * to null.
     */
    private fun showScoreMessage(score: Int) {
        var eng: String? = null
        var chn: String? = null
        when (score) {
            in 0..30 -> {
                eng = "fighting"
                chn = "加油"
            }
            in 30..85 -> {
                eng = "good"
                chn = "表现不错"
            }
            in 85..100 -> {
                eng = "perfect"
                chn = "完美无敌"
            }
        }
        findViewById<TextView>(R.id.tv_eng).text = eng
        findViewById<TextView>(R.id.tv_chn).text = chn

    }

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_listen_plan_learn_end, null)
    }

    /*
        动画相关的方法
     */
    fun setAnimationView(view: LottieAnimationView?) {
        this.animationView = view
    }

    fun playAudio(url: String) {
        if (CommonUtils.isEmpty(url)) return

        try {
            mediaPlayer.apply {
                // reset returns the player to the idle state, which setDataSource needs after a
                // previous clip.
                reset()
                setDataSource(url)
                prepareAsync()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        mediaPlayer.apply {
            // The listeners must be set before any row can call playAudio, because a prepared clip
            // only starts in onPrepared.
            setOnCompletionListener(this@ListenPlanLearnEndActivity)
            setOnPreparedListener(this@ListenPlanLearnEndActivity)
        }
        //获取数据，更新界面
        val serializable = intent.getSerializableExtra("bean")
        // The cast throws if the extra is missing or of another type. The report info and its
        // bad-item list must also be non-null, since later lines dereference them with !!.
        bean = serializable as UploadPracQuesItemBean
        //配置不同的标题
        val type = intent.getIntExtra("type", 0)
        // This runs before the bad-item check below, so for type 0 the hidden ll_bad section
        // becomes visible again when the report has bad items.
        setTitleForType(type)
        //进度条
        val progress = bean?.quesSetReportInfo!!.rightRate
        // The rate is converted to an Int for the ring, the label and the score message, so all
        // three show the same whole number.
        findViewById<CircularProgressView>(R.id.progress_end).progress = progress.toInt()
        findViewById<TextView>(R.id.tv_progress).text = progress.toInt().toString()
        showScoreMessage(progress.toInt())
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            this@ListenPlanLearnEndActivity.startActivity(
                Intent(
                    this,
                    MainActivity2::class.java
                ).putExtra("home_jump_detail", "listenPlan")
            )
        }

        if (bean?.quesSetReportInfo?.badQuesItemsInfo!!.isNotEmpty()) findViewById<LinearLayout>(
            R.id.ll_bad
        ).visibility =
            View.VISIBLE
        findViewById<RecyclerView>(R.id.rcy_bad).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_bad).isNestedScrollingEnabled = false
        adapter = ListenPlanLearnEndAdapter(
            R.layout.item_listen_plan_end,
            bean?.quesSetReportInfo?.badQuesItemsInfo as ArrayList<UploadPracQuesItemBean.QuesSetReportInfoBean.BadQuesItemsInfoBean>,
            type
        )
        // Only the speaker view is registered as a clickable child in ListenPlanLearnEndAdapter,
        // and the id check ignores anything else. Stopping first resets the previous row's icon
        // before animationView is pointed at the newly tapped view.
        adapter!!.setOnItemChildClickListener { _, view, position ->
            if (view.id != R.id.task_learn_audio_animation) return@setOnItemChildClickListener
            if (mediaPlayer.isPlaying) {
                stopPlayback()
            }
            setAnimationView(view as LottieAnimationView)
            val data = adapter!!.data[position]
            val audioUrl = data.audioUrl
            playAudio(audioUrl)
        }
        findViewById<RecyclerView>(R.id.rcy_bad).adapter = adapter
        adapter!!.bindToRecyclerView(findViewById(R.id.rcy_bad))
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { onBackPressed() }
    }

    fun setTitleForType(type: Int) {
        when (type) {
            0 -> {
                // Type 0 sets no title here and hides the bad-item section. Types 1 to 3 set a
                // title that tv_bad then reuses. Other values change nothing.
                findViewById<LinearLayout>(R.id.ll_bad).visibility = View.INVISIBLE
            }
            1 -> {
                setTitle("词汇")
            }
            2, 3 -> {
                setTitle("重点句子")
            }
        }
        // The title is read after the switch, so type 1 shows 词汇-有待提高.
        findViewById<TextView>(R.id.tv_bad).text = "$title-有待提高"
    }

    /*
        音频相关的方法
     */


    fun showIdleIcon(view: LottieAnimationView?) {
        view?.setImageResource(R.mipmap.img_ai_voice)
    }

    fun playSpeakingAnimation(view: LottieAnimationView?) {
        view?.apply {
            setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
            loop(true)
            playAnimation()
        }
    }



    /**
     * Completion, pause, focus loss and a new tap all end here. It resets the player so the next
     * playAudio can set a data source, restores the idle icon and gives up focus.
     */
    fun stopPlayback() {
        mediaPlayer.apply {
            stop()
            reset()
        }
        showIdleIcon(animationView)
        abandonAudioFocus()
    }

    fun abandonAudioFocus() {
        audioManager?.apply {
            this.abandonAudioFocus(audioFocusListener)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(
            Intent(this, MainActivity2::class.java).putExtra(
                "home_jump_detail",
                "listenPlan"
            )
        )
    }

    override fun onCompletion(mp: MediaPlayer?) {
        stopPlayback()
    }

    override fun onPause() {
        super.onPause()
        active = false
        stopPlayback()
    }

    override fun onDestroy() {
        // Released before super, after which the player cannot be used again.
        mediaPlayer.release()
        super.onDestroy()
    }

    override fun onPrepared(player: MediaPlayer?) {
        mediaPlayer.apply {
            start()
            playSpeakingAnimation(animationView)
            requestAudioFocus(this@ListenPlanLearnEndActivity)
        }
    }

}
