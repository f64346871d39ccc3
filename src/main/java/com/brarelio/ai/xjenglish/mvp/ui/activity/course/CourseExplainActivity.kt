/*
 * Shows a course explanation screen for one class id: it fetches the class info, fills the text
 * views, the video player, the word list and the answer dialog, and sets up the test buttons.
 * Voice clips play through one shared MediaPlayer that takes turns with the video player: starting
 * either one stops or pauses the other, and audio focus loss stops the clip. A clip starts in this
 * order: playAudio resets and prepares the player, onPrepared starts it, runs the animation and
 * requests focus, and stopPlayback undoes all three. The receiver sets needRefresh through
 * onToggle, and onResume reads it to reload.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.course

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClassInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClassWord
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.answer.AnalyseActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining.SpeakingTrainingChoiceTestActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining.SpeakingTrainingRepeatTestActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ExplainAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CommonDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.receiver.CourseLearnStatusReceiver
import com.brarelio.ai.xjenglish.receiver.FlagCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_course_explain.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

/**
 * The MediaPlayer listener interfaces let the activity react to its own mediaPlayer, FlagCallback
 * lets statusReceiver set needRefresh, and ScreenAutoTracker supplies the analytics screen URL and
 * properties.
 */
class CourseExplainActivity : TitleActivity(), MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener, FlagCallback,
    ScreenAutoTracker {
    private var explainAdapter : ExplainAdapter?= null
    private var orientationUtils: OrientationUtils? = null
    private var answerDialog: CommonDialog? = null
    /**
     * Read from the intent once in initData, with 0 when the extra is missing; the setter is
     * private, so other classes can only read it.
     */
    var campClassId:Int?=null
        private set
    /**
     * onPause clears this flag, so onResume reloads only when a toggle arrived after the most
     * recent pause.
     */
    private var needRefresh = false
    lateinit var loadService: LoadService<*>
    private val optionBuilder : GSYVideoOptionBuilder = GSYVideoOptionBuilder()
    /**
     * One player is reused for every clip and reset before each new source. It is released only in
     * onDestroy, so it must not be touched after that.
     */
    val mediaPlayer : MediaPlayer = MediaPlayer()
    private var audioManager : AudioManager ?= null
    /**
     * Holds the animation view of the clip that was started last; stopPlayback puts the static
     * icon back on it. A new clip replaces it, and nothing clears it.
     */
    private var voiceAnimationView : LottieAnimationView?=null
    private var isPageVisible = true

    /**
     * Receives this activity as its FlagCallback; it is registered in initData and unregistered in
     * onDestroy.
     */
    private var statusReceiver : CourseLearnStatusReceiver = CourseLearnStatusReceiver(this)

    /**
     * Transient and permanent focus loss both stop the clip through stopPlayback. Regaining focus
     * does nothing, so a stopped clip is not resumed.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            AudioManager.AUDIOFOCUS_GAIN -> {
            }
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

    companion object {
        /**
         * The same key is used to read the id here and to pass it to AnalyseActivity.
         */
        private val CAMP_CLASS_ID_KEY = "campClass_id"
        fun getCampClassIdKey() = CAMP_CLASS_ID_KEY
    }

    override fun getContentView(): View = View.inflate(this,R.layout.activity_course_explain,null)

    override fun initData() {
        // A missing extra yields 0, and loadData still requests class info for that id.
        campClassId = intent.getIntExtra(CAMP_CLASS_ID_KEY,0)
        CourseLearnStatusReceiver.register(this,statusReceiver)
        // LoadSir wraps scroll_explain, so its loading and error layouts replace the scroll view;
        // a reload from the error layout runs loadData again.
        loadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .build()
                .register(scroll_explain, object : Callback.OnReloadListener{
            override fun onReload(v: View?) {
                loadData()
            }
        })
        // Both listeners are attached once here; playAudio depends on onPrepared to actually start
        // playback.
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        tv_title_view.text = "真题讲解"
        loadData()
    }

    private fun loadData() {
        showLoading()
        // The first lambda picks the request, the second handles success and the third failure.
        // The success handler runs only if runIfAlive finds the activity still usable, while the
        // failure handler shows the error state directly.
        CommonUtils.requestService(this,CourseService::class.java, {
            it.getCampClassInfo(campClassId)
        }, { data ->
            CommonUtils.runIfAlive(this){
                showContentState()
                tv_lesson.text = data.ranking.toString()
                tv_question_info.text = data.questionInfo
                tv_theme.text = data.theme
                setupVideoPlayer(data)
                setupLessons(data.campClassWords)
                // This only binds the click handler. A new dialog is built on every tap, using the
                // answer text captured from this load.
                showAnswerDialog(data.answerText)
                updateExplainButtons(data)
            }
        }, {
            showErrorState()
        })
    }

    private fun setupLessons(bean: List<CampClassWord>?) {
        // Nested scrolling is turned off so the list scrolls together with the enclosing scroll
        // view. Each reload creates a fresh adapter.
        rcy_lesson.layoutManager = LinearLayoutManager(this)
        rcy_lesson.isNestedScrollingEnabled = false
        explainAdapter = ExplainAdapter(this,bean as ArrayList<CampClassWord>)
        rcy_lesson.adapter = explainAdapter
    }

    private fun setupVideoPlayer(data: CampClassInfoBean) {
        // The cover image is center-cropped and drawn at half opacity as the player's thumbnail.
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(this).load(data.videoImage).into(imageView)
        imageView.alpha = 0.5f

        // The builder field is reused, so each reload rebuilds the same player with the new URL.
        // Touch gestures are off, fullscreen locks to landscape and the video is cached while it
        // plays.
        optionBuilder.setIsTouchWiget(false)
                .setUrl(data.videoUrl)
                .setThumbImageView(imageView)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setFullHideStatusBar(true)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .build(videoPlayer)

        // Fullscreen goes through startFullscreen so it only happens while the activity is alive.
        videoPlayer.fullscreenButton.setOnClickListener { startFullscreen(videoPlayer) }
        videoPlayer.setOnClickListener{
            if(mediaPlayer.isPlaying){
                stopPlayback()
            }
        }
        // When the video prepares or is resumed by a click, any playing clip is stopped first;
        // this mirrors playAudioWithAnimation, which pauses the video.
        videoPlayer.setVideoAllCallBack(object :GSYSampleCallBack(){
            override fun onPrepared(url: String?, vararg objects: Any?) {
                if(mediaPlayer.isPlaying){
                    stopPlayback()
                }
                super.onPrepared(url, *objects)
            }

            override fun onClickResume(url: String?, vararg objects: Any?) {
                if(mediaPlayer.isPlaying){
                    stopPlayback()
                }
                super.onClickResume(url, *objects)
            }

            override fun onPlayError(url: String?, vararg objects: Any?) {
                CommonUtils.showToast(this@CourseExplainActivity,"视频播放失败")
                super.onPlayError(url, *objects)
            }
        })
    }

    private fun showAnswerDialog(answerText: String?) {
        tv_video.setOnClickListener {
            val answerView = CommonDialog.Builder()
                    .withContext(this)
                    .withLayoutId(R.layout.dialog_answer_explain)
                    .withClickViewId(R.id.tv_close)
                    .addText(R.id.tv_content,answerText.orEmpty())
                    .build()

            // show returns the dialog, which is kept in answerDialog.
            setAnswerDialog(answerView.show("dialog_type_bottom"))
        }
    }

    private fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    private fun showContentState() {
        loadService.showSuccess()
    }

    private fun showErrorState() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    fun setAnswerDialog(answerDialog: CommonDialog?){
        this.answerDialog = answerDialog
    }

    fun updateExplainButtons(data: CampClassInfoBean) {
        // buttonStatus turns true when finishedTime is non-empty, which means retest mode: grey
        // button and the analysis button visible. The click lambda captures it to pick the target
        // screen. Example: with an empty finishedTime it stays false, so
        // SpeakingTrainingChoiceTestActivity opens with status false.
        var buttonStatus = false
        if(!CommonUtils.isEmpty(data.finishedTime)){
            buttonStatus = true
            btn_explain.setBackgroundResource(R.drawable.bg_gray_8)
            btn_explain.setTextColor(Color.BLACK)
            btn_explain.text = "重新测试"
            btn_see_analyse.visibility = View.VISIBLE
        }else{
            btn_explain.setBackgroundResource(R.drawable.bg_blue_8)
            btn_explain.setTextColor(Color.WHITE)
            btn_explain.text = "开始测试"
            btn_see_analyse.visibility = View.GONE
        }

        btn_see_analyse.setOnClickListener{
            //查看解析
            startActivity(Intent(this@CourseExplainActivity, AnalyseActivity::class.java)
                    .putExtra(getCampClassIdKey(),campClassId))
        }

        btn_explain.setOnClickListener {
            //开始测试
            PermissionUtil.requestPermission(object :PermissionUtil.RequestPermission{
                override fun onRequestPermissionSuccess() {
                    ProgressDialogHelper.showProgressDialogWithStyle(this@CourseExplainActivity)
                    CommonUtils.requestService(this@CourseExplainActivity,CourseService::class.java, {
                        // A null id is sent as 0.
                        it.campClassTestInfo(campClassId?:0)
                    }, { testInfo ->
                        ProgressDialogHelper.dismissProgressDialog()
                        startActivity(Intent(this@CourseExplainActivity,if(buttonStatus) SpeakingTrainingRepeatTestActivity::class.java else SpeakingTrainingChoiceTestActivity::class.java)
                                .putExtra("data",testInfo)
                                .putExtra("campClassId",campClassId)
                                .putExtra("practiseId",data.practiceId)
                                .putExtra("quizId",data.quizId)
                                .putExtra("status",buttonStatus)
                        )
                    }, { message ->
                        ProgressDialogHelper.dismissProgressDialog()
                        CommonUtils.showToast(this@CourseExplainActivity,"加载失败："+message)
                    })
                }

                // A plain denial does nothing, so the user can tap the button again.
                override fun onRequestPermissionFailure(permissions: MutableList<String>) {
                }

                // When a permission was denied with "never ask again", this shows a dialog whose
                // settings option opens the system settings.
                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                    val dialog = RequestPermissionDialog(this@CourseExplainActivity)
                    val permissionSettingsHelper = PermissionSettingsHelper(this@CourseExplainActivity)
                    dialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener{
                        override fun OnCancel() {
                            if(dialog.isShowing){
                                dialog.dismiss()
                            }
                        }
                        override fun OnSetting() {
                            if(dialog.isShowing){
                                dialog.dismiss()
                            }
                            permissionSettingsHelper.openSettings()
                        }

                    })
                    // The first matching permission in the list decides the dialog type, 2 for
                    // RECORD_AUDIO and 3 for storage. The return leaves the whole callback, so
                    // only one dialog is shown even if both were denied, and any other permission
                    // shows none.
                    permissions.forEach {
                        when{
                            it.equals(Manifest.permission.RECORD_AUDIO,true) -> {
                                dialog.setPermissionType(2)
                                dialog.show()
                                return
                            }
                            it.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE,true) -> {
                                dialog.setPermissionType(3)
                                dialog.show()
                                return

                            }
                        }

                    }
                }
            },RxPermissions(this),RxErrorHandler.builder().with(this).responseErrorListener(ErrorMessageHandler()).build(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            )

        }
    }

    private fun startFullscreen(videoPlayer: StandardGSYVideoPlayer) {
        // The runIfAlive guard keeps fullscreen from starting on an activity that is already gone.
        CommonUtils.runIfAlive(this){
            videoPlayer.startWindowFullscreen(this, false, true)
        }
    }

    override fun onBackPressed() {
        // Back first leaves fullscreen; only outside fullscreen does it clear the video callbacks
        // and finish the screen.
        if(videoPlayer!=null&&videoPlayer!!.isIfCurrentIsFullscreen){
            videoPlayer?.onBackFullscreen()
        }else{
            videoPlayer.setVideoAllCallBack(null)
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // All GSY videos are released, the receiver is unregistered and focus is abandoned before
        // the player is released, because the focus listener and stopPlayback use the player.
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
        CourseLearnStatusReceiver.unregister(this,statusReceiver)
        abandonAudioFocus()
        mediaPlayer.release()
    }

    override fun onPause() {
        // Leaving the screen stops any clip and pauses the video. needRefresh is cleared so that
        // only toggles received while away cause a reload.
        super.onPause()
        isPageVisible = false
        stopPlayback()
        videoPlayer.onVideoPause()
        needRefresh = false
    }

    /**
     * The AudioManager is fetched lazily and cached. Focus is requested as transient gain on the
     * music stream, and any exception is only printed.
     */
    private fun requestAudioFocus(context: Context?) {
        try{
            if(audioManager==null){
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(audioFocusListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)

        }catch (e : Exception){
            e.printStackTrace()
        }
    }
    /**
     * The looping animation is replaced with the static speaker image; a null view is ignored.
     */
    fun setPlayingIcon(imageView: LottieAnimationView?) {
        imageView?.setImageResource (R.mipmap.img_ai_voice)
    }

    fun abandonAudioFocus(){
        audioManager?.abandonAudioFocus(audioFocusListener)
    }

    override fun onResume() {
        // The reload happens before super.onResume, then the video resumes from where onPause left
        // it.
        if(needRefresh){
            loadData()
        }
        super.onResume()
        videoPlayer.onVideoResume()
    }


    /**
     * A finished clip goes through the same stopPlayback path as a manual stop, so the icon and
     * audio focus are reset.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        stopPlayback()
    }

    /**
     * An empty URL is ignored without a message. reset brings the player back to idle from any
     * state so setDataSource is accepted, and prepareAsync returns at once, so playback begins in
     * onPrepared. Only IOException is caught here.
     */
    fun playAudio(voiceUrl: String) {
        if(CommonUtils.isEmpty(voiceUrl)){
            return
        }
        try{
            mediaPlayer.reset()
            mediaPlayer.setDataSource(voiceUrl)
            mediaPlayer.prepareAsync()
        }catch (e : IOException){
            e.printStackTrace()
        }
    }

    /**
     * The video is paused and the current clip stopped first. The view is stored before playAudio,
     * so onPrepared animates the right one.
     */
    fun playAudioWithAnimation(voiceUrl: String, animationView: LottieAnimationView) {
        videoPlayer.onVideoPause()
        if(mediaPlayer.isPlaying){
            stopPlayback()
        }
        voiceAnimationView = animationView
        playAudio(voiceUrl)
    }

    override fun onToggle(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    /**
     * Plays a looping Lottie asset on the given view until setPlayingIcon replaces it.
     */
    fun startVoiceAnimation(voiceAnimationView: LottieAnimationView?) {
        voiceAnimationView?.run {
            setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
            loop(true)
            playAnimation()
        }
    }

    /**
     * reset after stop returns the player to idle, ready for the next setDataSource. This is
     * called whether or not a clip is playing, for example from onPause.
     */
    fun stopPlayback() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        setPlayingIcon(voiceAnimationView)
        abandonAudioFocus()
    }


    /**
     * The clip starts before audio focus is requested, and the animation runs on whichever view
     * playAudioWithAnimation stored.
     */
    override fun onPrepared(player: MediaPlayer?) {
        mediaPlayer.start()
        startVoiceAnimation(voiceAnimationView)
        requestAudioFocus(this)
    }

    /**
     * The URL that identifies this screen to the analytics SDK.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/campStudyDetail"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        // The dollar sign is escaped so the key is the literal "$title" and not a Kotlin string
        // template.
        properties.put("\$title", "课程讲解")
        return properties
    }
}
