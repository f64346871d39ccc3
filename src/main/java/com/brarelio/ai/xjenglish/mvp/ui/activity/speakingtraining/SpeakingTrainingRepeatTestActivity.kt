/*
 * Runs the sentence-repeat stage of a test: each sentence is one pager page, the learner records
 * it while the audio is streamed over a VoiceStreamConnection, and a scored VoiceStreamResultPack
 * comes back into onResultReceived. Scores are stored in resultMap by sentenceId. submitHomework
 * merges them with the choice answers received through the intent and posts both through
 * CourseService. currentIndex, isRecordingFlag, playbackActive and the one shared MediaPlayer are
 * read and written by the pager, recording, playback and lifecycle methods alike. The connection
 * is opened in onResume and finished in onStop, and startRecording does nothing but show a dialog
 * until voiceConnected is true.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.view.ViewPager
import android.support.v4.widget.PopupWindowCompat
import android.support.v7.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection
import com.brarelio.ai.xjenglish.app.utils.getSpBoolean
import com.brarelio.ai.xjenglish.app.utils.getSpLong
import com.brarelio.ai.xjenglish.app.utils.getSpString
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.isInvalidAudioPath
import com.brarelio.ai.xjenglish.app.utils.isNetworkConnected
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.visible
import com.brarelio.ai.xjenglish.app.utils.yes
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClassTestInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest
import com.brarelio.ai.xjenglish.mvp.model.entity.SpeakingTrainingChoiceTestSubmitBean
import com.brarelio.ai.xjenglish.mvp.model.entity.SpeakingTrainingRepeatTestBean
import com.brarelio.ai.xjenglish.mvp.model.entity.SpeakingTrainingRepeatTestSubmitBean
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.activity.answer.AnalyseActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseExplainActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.speakingtraining.SpeakingTrainingRepeatTestFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.SpeakingFinishPopup
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog
import com.brarelio.ai.xjenglish.receiver.CourseLearnStatusReceiver
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tencent.stat.StatConfig

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_speaking_training_repeat_test.*

import okhttp3.MultipartBody

import lanredex.PullTransport
import lanredex.Recorder

import org.json.JSONException
import org.json.JSONObject

/**
 * Also reports a screen URL and a title property to the analytics tracker through
 * ScreenAutoTracker.
 */
class SpeakingTrainingRepeatTestActivity : AppCompatActivity(), ScreenAutoTracker {

    lateinit var statMid: String
    private var audioManager: AudioManager? = null
    /**
     * Answers from the earlier choice section, taken from the intent and sent unchanged in the
     * submit body; saved and restored with the instance state.
     */
    var choiceAnswerMap: HashMap<Int, String>? = null
    /**
     * Index of the shown page. The prev and next buttons change it before moving the pager, and
     * onPageSelected then sets it to the selected position.
     */
    var currentIndex = 0
    var questionCount = 0
    private var recorder: Recorder? = null
    var voiceConnected = false
    var progressDialog: Dialog? = null
    /**
     * Decides whether a tap on the mic or the wave view stops or starts recording; cleared by
     * stopRecording and cancelRecording.
     */
    var isRecordingFlag = false
    private var audioUrl = ""
    /**
     * One player is reused for every replay: it is reset before each new source and released only
     * in onDestroy.
     */
    var mediaPlayer = MediaPlayer()
    /**
     * True from a play tap until completion, error, stop or reset; the play button uses it to
     * toggle between stopping and starting.
     */
    var playbackActive = false
    private var navEnabled = true
    var pageTimer: CountDownTimer? = null
    var recordTimer: CountDownTimer? = null
    lateinit var questionBeans: List<SpeakingTrainingRepeatTestBean>
    /**
     * Pending 30-second scoring timeout; disposed when a result arrives, a new recording starts, a
     * recording is cancelled or the activity is destroyed.
     */
    var timeoutDisposable: Disposable? = null
    lateinit var voiceConDialog: VoiceConDialog
    lateinit var voiceConnFailDialog: VoiceConnFailDialog
    lateinit var voiceStreamConnection: VoiceStreamConnection
    private var recordingId: String = System.currentTimeMillis().toString()
    private var campClassId = -1
    /**
     * Read from the "status" extra. When true, the submit label changes, no analysis screen opens
     * after submit, and the submit tip is never shown.
     */
    var testCompleted = false
    private var practiseId = -1
    private var quizId = -1
    var exitDialog: HomeBottomDialog? = null
    private var tipPopup: SpeakingFinishPopup? = null
    /**
     * Cleared the first time showSubmitTip gets past its checks, so the tip shows at most once per
     * activity instance.
     */
    private var tipPending = true

    /**
     * Scored results keyed by sentenceId. Its size is the completed count in the progress text,
     * and re-recording a sentence replaces its entry instead of adding one. The 6 is only an
     * initial capacity.
     */
    var resultMap: HashMap<Int, VoiceStreamResultPack> = HashMap(6)

    /**
     * The lambda ignores the focus-change type, so any change, loss or gain, stops replay and
     * restores the play icon.
     */
    private var playFocusListener = AudioManager.OnAudioFocusChangeListener {
        resetPlayer()
        play_button.setImageResource(R.mipmap.ielts_practise_play)
    }
    /**
     * Any focus change while this listener is registered cancels the recording and returns the mic
     * area to its idle state.
     */
    private var recorderFocusListener = AudioManager.OnAudioFocusChangeListener {
        cancelRecording()
        clearRecordingHint()
        showIdleState(true)
        recorder_text_hint.text = "点击跟读"
    }

    override fun getScreenUrl() = "exampleapp://page/campStudyTestB"

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject = JSONObject().apply { put("\$title", "测试题") }

    // WRAP_CONTENT 不限制尺寸，其余按精确尺寸测量
    private fun toMeasureSpec(size: Int) = View.MeasureSpec.makeMeasureSpec(
        View.MeasureSpec.getSize(size),
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
    )

    /**
     * Looks up the adapter page at currentIndex. It only works after onCreate has set the adapter,
     * and the cast assumes every page is a SpeakingTrainingRepeatTestFragment, which holds because
     * onCreate adds only that class.
     */
    val currentFragment: SpeakingTrainingRepeatTestFragment?
        get() = (view_pager.adapter as FragmentPagerItemAdapter).getItem(currentIndex) as SpeakingTrainingRepeatTestFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaking_training_repeat_test)
        // The cast is unchecked. A missing extra leaves the map null, and the submit body then
        // carries an empty choice list.
        choiceAnswerMap = intent.getSerializableExtra("choiceTestAnswerMap") as HashMap<Int, String>?
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        statMid = StatConfig.getMid(this)

        campClassId = intent.getIntExtra("campClassId", -1)
        practiseId = intent.getIntExtra("practiseId", -1)
        quizId = intent.getIntExtra("quizId", -1)
        testCompleted = intent.getBooleanExtra("status", false)

        back.setOnClickListener { onBackPressed() }

        question_type_tv.text = "AI跟读题"

        // Returns early when the extra is missing or has no sentences. The rest of setup,
        // including voiceStreamConnection, is then skipped, which is why the lifecycle methods
        // check isInitialized first.
        questionBeans = ((intent.getSerializableExtra("data") as? CampClassTestInfoBean)?.partSentences) ?: return
        questionCount = questionBeans.size
        updateProgressText()

        // The stored flag is passed only to page 0. Every later page gets true, so only the first
        // page can show the hint when the flag is unset.
        val hintShowed = getSpBoolean(this, "speaking_training_test_hint", false)
        val pagerAdapter = FragmentPagerItemAdapter(
            supportFragmentManager,
            FragmentPagerItems.with(this).apply {
                for (i in 0 until questionCount) {
                    add(
                        i.toString(),
                        SpeakingTrainingRepeatTestFragment::class.java,
                        FragmentArgsBuilder()
                            .putSerializable("questionBean", questionBeans[i])
                            .putBoolean("hintShowed", hintShowed || i > 0)
                            .build()
                    )
                }
            }.create()
        )
        view_pager.adapter = pagerAdapter
        // Keeping every page within the offscreen limit keeps all fragments alive, so each one
        // keeps its shown score and text state while the learner pages back and forth.
        view_pager.offscreenPageLimit = questionCount

        view_pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // currentIndex must be updated before refreshResultState and the hint refresh, because
            // both read currentFragment. Reaching the last page triggers the one-time submit tip.
            override fun onPageSelected(position: Int) {
                recordTimer?.cancel()
                recorder_text_hint.text = "点击跟读"
                resetPlayer()
                currentIndex = position
                updateRecordingId()
                updateNavButtons()
                refreshResultState()
                if (currentIndex == questionCount - 1) showSubmitTip()
            }
        })

        voiceConDialog = VoiceConDialog(this)
        voiceConnFailDialog = VoiceConnFailDialog(this)
        // The isShowing checks make a repeated click a no-op once the dialog is gone. Positive
        // reconnects the stream; negative ends the activity with RESULT_CANCELED.
        voiceConnFailDialog.setFailListener(object : VoiceConnFailDialog.ConnFailListener {
            override fun onPositiveClick() {
                if (voiceConnFailDialog.isShowing) {
                    voiceConnFailDialog.cancel()
                    voiceStreamConnection.reconnect()
                }
            }

            override fun onNegativeClick() {
                if (voiceConnFailDialog.isShowing) {
                    voiceConnFailDialog.cancel()
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        })

        // The token comes from preferences and is null when nothing is stored under "token".
        voiceStreamConnection = VoiceStreamConnection(getSpString(this, "token", null))

        prev_button.gone()
        // updateNavButtons hides prev on page 0 and next on the last page, which keeps the index
        // in range. Nav is disabled and re-enabled around the page change.
        prev_button.setOnClickListener {
            setNavEnabled(false)
            view_pager.currentItem = --currentIndex
            setNavEnabled(true)
        }
        next_button.setOnClickListener {
            setNavEnabled(false)
            view_pager.currentItem = ++currentIndex
            setNavEnabled(true)
        }
        // Redo for the current sentence: clears the shown score state, stops any replay and
        // timers, switches the fragment to plain text and then starts a new recording.
        // startRecording stops playback again on its own.
        ielts_reset.setOnClickListener {
            setResetVisible(false)
            clearRecordingHint()
            playbackActive = false
            resetPlayer()
            play_button?.setImageResource(R.mipmap.ielts_practise_play)
            recordTimer?.cancel()
            pageTimer?.cancel()
            showRecordLayout(true)
            updateReplayLayout(false, true)
            currentFragment?.showPlainText()
            if (mediaPlayer.isPlaying) stopPlayback()
            startRecording()
        }

        updateNavButtons()
        showIdleState(false)

        // Toggles the flag stored on the current fragment's bean; the two hint layouts behave
        // identically. The !! throws if the fragment has no bean.
        word_hint_layout.setOnClickListener {
            currentFragment!!.bean!!.showHintText = !currentFragment!!.bean!!.showHintText
            refreshHintToggle()
        }
        word_hint_layout2.setOnClickListener {
            currentFragment!!.bean!!.showHintText = !currentFragment!!.bean!!.showHintText
            refreshHintToggle()
        }

        // The first sentence's audio auto-plays only when the hint preference was already set.
        if (hintShowed) currentFragment?.playAudio(questionBeans[currentIndex].audioUrl)
    }

    /**
     * With no connection it only shows the connecting dialog and changes no state. Otherwise it
     * stops replay, takes audio focus, builds a recorder bound to the connection, starts a
     * 60-second cap, announces the sentence to the server and locks navigation.
     */
    private fun startRecording() {
        if (!voiceConnected) {
            if (!voiceConDialog.isShowing) voiceConDialog.show()
            return
        }

        stopPlayback()
        // Dropping a timeout left over from the previous recording keeps it from firing while this
        // one is in progress.
        timeoutDisposable?.dispose()
        isRecordingFlag = true
        showRecordingState()
        updateRecordingId()
        audioManager?.requestAudioFocus(recorderFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        // Creates the folder that recordPath points into before the recorder is built with that
        // path.
        File("$externalCacheDir/speakingTraining/").also { if (!it.exists()) it.mkdirs() }
        recorder = RecorderBuilder()
            .useStreamFileWrite(voiceStreamConnection)
            .setChunkListener(PullTransport.OnAudioChunkPulledListener { audioChunk ->
                val volume = audioChunk.maxAmplitude() / 90
                // Worked example: if volume is 1.0, then 1.0 - 0.13 = 0.87 > 0.4, so the amplitude
                // is 0.87³ ≈ 0.659. Any volume at or below 0.53 gives the fixed floor 0.4³ =
                // 0.064.
                if (volume - 0.13 > 0.4) {
                    voiceLine.setAmplitude((volume - 0.13) * (volume - 0.13) * (volume - 0.13))
                } else {
                    voiceLine.setAmplitude(0.4 * 0.4 * 0.4)
                }
            })
            .buildRecorder(recordPath)
        recorder?.startRecording()
        recordTimer?.cancel()
        // After 60 seconds a still-running recording is stopped with autoStop false, so it is
        // cancelled rather than scored.
        recordTimer = object : CountDownTimer(60 * 1000L, 1000) {
            override fun onTick(l: Long) {}

            override fun onFinish() {
                if (isRecordingFlag) stopRecording(false)
            }
        }
        recordTimer!!.start()
        // The event name carries the sentenceId, and the request carries the sentence text to
        // compare against.
        voiceStreamConnection.recordBegin(
            "evaluation.part1.sentReading.${currentFragment?.bean?.sentenceId}",
            FollowRequest(currentFragment?.bean?.text)
        )
        // Navigation stays locked until a result arrives, the scoring timeout fires or the
        // recording is cancelled. This keeps currentFragment, and so the resultMap key, on the
        // recorded sentence.
        setNavEnabled(false)
        mic_button_json.setVisibility(View.INVISIBLE)
        voiceLine.setVisibility(View.VISIBLE)
        voiceLine.startAnimation()
        word_hint_layout.gone()
        word_hint_layout2.gone()
    }

    /**
     * With autoStop true (a user tap), it asks the server to score, starts the 30-second timeout
     * and shows a blocking dialog. With false (the 60-second timer or onStop), it cancels the
     * server recording and only shows the answer prompt.
     */
    internal fun stopRecording(autoStop: Boolean = true) {
        fun showResultLoadingDialog() {
            progressDialog?.dismiss()
            progressDialog = Dialog(this, R.style.ProcessDialogStyleWithoutDim).apply {
                setContentView(R.layout.layout_progress_dialog)
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                show()
            }
        }

        isRecordingFlag = false
        // also runs only when a recorder existed, so the connection is told to stop or cancel only
        // if recording had started.
        recorder?.apply {
            try {
                stopRecording()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }?.also {
            if (autoStop) voiceStreamConnection.stopRecord() else voiceStreamConnection.cancelRecord()
        }
        recorder = null
        clearRecordingHint()

        if (!autoStop) {
            showAnswerPrompt()
        } else {
            //30s评分超时
            timeoutDisposable = Flowable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onNext(t: Long?) {}
                    override fun onError(t: Throwable) {}

                    // Runs on the main thread once, 30 seconds after stopping, if no result has
                    // disposed it: restores the idle mic, closes the loading dialog, unlocks
                    // navigation and cancels the server-side recording.
                    override fun onComplete() {
                        recorder_text_hint.text = "点击跟读"
                        showIdleState(true)
                        if ((progressDialog?.isShowing) == true) progressDialog?.dismiss()
                        setNavEnabled(true)
                        word_hint_layout.visible()
                        word_hint_layout2.visible()

                        voiceStreamConnection.cancelRecord()

                        System.out.println("=======评分超时========")
                    }
                })
        }

        recordTimer?.cancel()
        audioManager?.abandonAudioFocus(recorderFocusListener)
        isRecordingFlag = false
        recorder?.apply {
            try {
                stopRecording()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (autoStop) {
            // The dialog cannot be cancelled by the user. It is closed by onResultReceived, the
            // timeout or cancelRecording.
            showResultLoadingDialog()
        }
    }

    /**
     * One path per sentence, so recordings of the same sentence reuse it; for example, sentenceId
     * 42 gives ".../speakingTraining/wavdata_42". Throws if the current fragment has no bean.
     */
    val recordPath: String
        get() = "$externalCacheDir/speakingTraining/" + "wavdata_${currentFragment!!.bean!!.sentenceId}"

    /**
     * Returns without changing the view when the network is down.
     */
    fun showAnswerPrompt() {
        if (!isNetworkConnected(this)) return
        mic_button_json.setVisibility(View.VISIBLE)
        voiceLine.setVisibility(View.INVISIBLE)
        word_hint_layout.visible()
        word_hint_layout2.visible()
        recorder_text_hint.text = "点击答题"
    }

    /**
     * Binds the mic and the wave view to the same start/stop toggle. onCreate calls this, which
     * gives the mic its click handler.
     */
    fun showIdleState(isRefresh: Boolean) {
        voiceLine.stopAnimation()
        mic_button_json.setOnClickListener {
            if (isRecordingFlag) stopRecording() else startRecording()
        }
        voiceLine.setOnClickListener {
            if (isRecordingFlag) stopRecording() else startRecording()
        }
        mic_button_json.setVisibility(View.VISIBLE)
        voiceLine.setVisibility(View.INVISIBLE)
        recorder_text_hint.text = "点击跟读"
    }

    fun showRecordingState() {
        voiceLine.startAnimation()
        recorder_text_hint.text = "点击波纹结束跟读"
    }

    fun clearRecordingHint() {
        voiceLine.stopAnimation()
        recorder_text_hint.text = ""
    }

    /**
     * Prev is hidden on the first page and next on the last; a one-sentence test hides both.
     */
    fun updateNavButtons() {
        if (currentIndex <= 0) {
            prev_button.gone()
        } else {
            prev_button.visible()
        }
        if (currentIndex >= questionBeans.size - 1) {
            next_button.gone()
        } else {
            next_button.visible()
        }
        updateSubmitButton()
    }

    /**
     * Both hint toggles always show the same icon and label, taken from the current bean's flag,
     * and then the fragment updates its text.
     */
    fun refreshHintToggle() {
        if (currentFragment!!.bean!!.showHintText) {
            word_hint.setImageResource(R.mipmap.word_hint_hide)
            word_hint2.setImageResource(R.mipmap.word_hint_hide)
            word_hint_tv.text = "隐藏例句"
            word_hint_tv2.text = "隐藏例句"
        } else {
            word_hint.setImageResource(R.mipmap.word_hint_show)
            word_hint2.setImageResource(R.mipmap.word_hint_show)
            word_hint_tv.text = "显示例句"
            word_hint_tv2.text = "显示例句"
        }
        currentFragment?.updateTextVisibility()
    }

    /**
     * The prefix before the count is four characters, so the span colours only the completed
     * count. For example, 3 of 5 done gives "已完成 3/5" with the span covering index 4 to 5, which
     * is the "3".
     */
    fun updateProgressText() {
        progress_tv?.text = SpannableString("已完成 ${resultMap.size}/$questionCount").apply {
            setSpan(
                ForegroundColorSpan(resources.getColor(R.color.app_main_color)),
                4,
                4 + (resultMap.size.toString().length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * The submit button exists only on the last page, and updateNavButtons calls this on each page
     * change.
     */
    private fun updateSubmitButton() {
        if (questionBeans.size - 1 == currentIndex) {
            submit_button.visible()
            submit_button_tv?.text = if (!testCompleted) "提交答案" else "完成测试"
            submit_button?.isEnabled = true
            submit_button.setBackgroundResource(R.drawable.bg_button_25_border_1_e5eefe)
            submit_button?.setOnClickListener { submitHomework() }
        } else {
            submit_button.gone()
        }
    }

    /**
     * Shows a progress dialog and posts userId, the choice answers and the repeat scores as
     * multipart form fields. Only a response with ok == true counts as success: the activity then
     * opens the analysis screen when the test was not already completed, broadcasts the learn
     * status, returns RESULT_OK and finishes. Any other outcome only closes the dialog.
     */
    fun submitHomework() {
        ProgressDialogHelper.showProgressDialogWithStyle(this)
        val submitError = {
            ProgressDialogHelper.dismissProgressDialog()
        }
        requestService(CourseService::class.java,
            {
                val attr = Gson()

                val choiceAnswerBeans =
                    mutableListOf<SpeakingTrainingChoiceTestSubmitBean>()
                choiceAnswerMap?.entries?.forEach {
                    choiceAnswerBeans.add(
                        SpeakingTrainingChoiceTestSubmitBean(
                            it.key,
                            it.value
                        )
                    )
                }

                val repeatAnswerBeans =
                    mutableListOf<SpeakingTrainingRepeatTestSubmitBean>()
                // HashMap iteration order is not page order, so the submitted list order can
                // differ from the page order. Fields of a null result are sent as null.
                resultMap.forEach {
                    with(it.value.result) {
                        repeatAnswerBeans.add(
                            SpeakingTrainingRepeatTestSubmitBean(
                                it.key,
                                this?.audioUrl,
                                this?.overall,
                                this?.goodWordIndex,
                                this?.badWordIndex,
                                this?.missingWordIndex
                            )
                        )
                    }
                }

                val body = MultipartBody
                    .Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("userId", getSpLong(this, "userId", 0L).toString())
                    .addFormDataPart("quizWordsAnswers", attr.toJson(choiceAnswerBeans))
                    .addFormDataPart("quizSentenceAnswers", attr.toJson(repeatAnswerBeans))
                    .build()
                it.testEnd(body)
            },
            {
                if (it.ok != true) submitError()
                else {
                    ProgressDialogHelper.dismissProgressDialog()
                    submit_button?.isEnabled = false
                    if (!testCompleted) {
                        startActivity(
                            Intent(this, AnalyseActivity::class.java)
                                .putExtra(CourseExplainActivity.getCampClassIdKey(), intent.getIntExtra("campClassId", -1))
                        )
                    }
                    sendBroadcast(
                        Intent(CourseLearnStatusReceiver.getAction())
                            .putExtra("learnStatus", true)
                    )
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            },
            {
                submitError()
            }
        )
    }

    /**
     * The pending flag is cleared before the showing check, so a later call returns early even if
     * this one found a popup already showing.
     */
    fun showSubmitTip() {
        if (testCompleted) return
        if (!tipPending) return
        tipPending = false
        if (tipPopup?.isShowing == true) return
        tipPopup = SpeakingFinishPopup(this)
        tipPopup!!.contentView.run {
            measure(
                toMeasureSpec(tipPopup!!.width),
                toMeasureSpec(tipPopup!!.height)
            )
            // The popup is measured first so its size is known. Example: popup 300×80 and button
            // 200×50 give x = 50 and y = -(80 + 50) = -130, which lifts the drop-down from below
            // the button to above it.
            val xOffset = Math.abs(measuredWidth - submit_button.width) / 2
            val yOffset =
                -(measuredHeight + submit_button.height)
            PopupWindowCompat.showAsDropDown(tipPopup!!, submit_button, xOffset, yOffset, Gravity.START)
        }
    }

    fun showResultInFragment(voiceStreamResultPack: VoiceStreamResultPack) {
        currentFragment?.showScoreResult(voiceStreamResultPack)
    }

    /**
     * When enabled is false the replay area is hidden whatever showed says.
     */
    fun updateReplayLayout(showed: Boolean, enabled: Boolean) {
        if (!enabled) replay_layout.setVisibility(View.INVISIBLE)
        else replay_layout.setVisibility(showed.yes(View.VISIBLE).no(View.INVISIBLE))
    }

    fun setResetVisible(showed: Boolean) {
        ielts_reset_layout.setVisibility(showed.yes(View.VISIBLE).no(View.INVISIBLE))
    }

    /**
     * Always resets the mic to its idle look; showed only toggles the surrounding record area.
     */
    fun showRecordLayout(showed: Boolean) {
        mic_button_json.setVisibility(View.VISIBLE)
        voiceLine.setVisibility(View.INVISIBLE)
        record_layout.setVisibility(showed.yes(View.VISIBLE).no(View.INVISIBLE))
        recorder_text_hint.text = "点击跟读"
    }

    /**
     * Back only opens a confirmation dialog; the activity leaves only through the exit choice,
     * which calls the superclass back handling. The dialog is lateinit so its setup lambda can
     * refer to it.
     */
    override fun onBackPressed() {
        lateinit var dialog: HomeBottomDialog
        dialog = HomeBottomDialog(this, width = window.attributes.width) {
            dialog.findViewById<TextView>(R.id.text_title).text = "退出后整个测试将无法保存，确认退出？"

            with(dialog.findViewById<TextView>(R.id.choice_0_tv)) {
                text = "退出"
                setOnClickListener { super@SpeakingTrainingRepeatTestActivity.onBackPressed() }
            }

            with(dialog.findViewById<TextView>(R.id.choice_1_tv)) {
                text = "取消"
                setOnClickListener { dialog.cancel() }
            }
        }
        dialog.show()
    }

    /**
     * Runs after onCreate, so the maps restored here replace the choice map just read from the
     * intent and the empty result map.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        choiceAnswerMap = savedInstanceState?.getSerializable("choiceTestAnswerMap") as? HashMap<Int, String>
        resultMap = savedInstanceState?.getSerializable("repeatTestAnswerMap") as HashMap<Int, VoiceStreamResultPack>
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putSerializable("choiceTestAnswerMap", choiceAnswerMap)
        outState?.putSerializable("repeatTestAnswerMap", resultMap)
    }

    /**
     * Reconnects on every resume, paired with finishStream in onStop; skipped when onCreate
     * returned before creating the connection.
     */
    override fun onResume() {
        super.onResume()
        if (!::voiceStreamConnection.isInitialized) return
        voiceStreamConnection.connect(
            VoiceStreamCallback(this),
            "wss://voice.example:3001/course/part1"
        )
    }

    /**
     * A recording still running when the screen stops is cancelled without scoring, then the
     * stream is closed and replay stopped.
     */
    override fun onStop() {
        super.onStop()
        if (isRecordingFlag) stopRecording(false)
        if (::voiceStreamConnection.isInitialized) voiceStreamConnection.finishStream(true)
        stopPlayback()
    }

    /**
     * Tears down what may still be pending: the scoring timeout, the connecting dialog, the
     * timers, the player, which is released here only, and the stream.
     */
    override fun onDestroy() {
        super.onDestroy()
        timeoutDisposable?.dispose()
        if (::voiceConDialog.isInitialized && voiceConDialog.isShowing) voiceConDialog.dismiss()
        recordTimer?.cancel()
        pageTimer?.cancel()
        resetPlayer()
        playbackActive = false
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (::voiceStreamConnection.isInitialized) voiceStreamConnection.finishStream(true)
    }

    /**
     * The result is stored under the sentence that is current when it arrives; navigation is still
     * locked from startRecording, so that is the recorded sentence. It then updates the score
     * view, the progress count, the replay button and the page state, and unlocks navigation.
     */
    fun onResultReceived(voiceStreamResultResp: VoiceStreamResultPack) {
        timeoutDisposable?.dispose()
        if ((progressDialog?.isShowing) == true) progressDialog?.dismiss()
        setResetVisible(true)
        resultMap[currentFragment!!.bean!!.sentenceId!!] = voiceStreamResultResp
        showResultInFragment(voiceStreamResultResp)
        updateProgressText()
        bindPlayButton(voiceStreamResultResp.result?.audioUrl, voiceStreamResultResp.result?.audioTime)
        refreshResultState()
        updateNavButtons()
        setNavEnabled(true)
        word_hint_layout.visible()
        word_hint_layout2.visible()
    }

    /**
     * Rebinds the replay button to one result's audio. A tap while playing resets the player;
     * otherwise it takes focus, resets the player, sets the URL and prepares it asynchronously,
     * and playback starts in the prepared callback. Returning false from the error listener makes
     * MediaPlayer also call the completion listener, which abandons focus and restores the icon.
     */
    fun bindPlayButton(resultAudioUrl: String?, resultAudioTime: String?) {
        play_button?.setOnClickListener {
            if (playbackActive) {
                resetPlayer()
                play_button?.setImageResource(R.mipmap.ielts_practise_play)
            } else if (!resultAudioUrl.isNullOrBlank()) {
                playbackActive = true
                requestPlaybackFocus()
                try {
                    mediaPlayer.reset()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (isInvalidAudioPath(resultAudioUrl)) return@setOnClickListener
                mediaPlayer.setDataSource(resultAudioUrl)
                mediaPlayer.setOnPreparedListener {
                    mediaPlayer.start()
                    play_button.setImageResource(R.mipmap.ielts_practise_stop)
                }
                mediaPlayer.setOnCompletionListener {
                    playbackActive = false
                    audioManager?.abandonAudioFocus(playFocusListener)
                    play_button?.setImageResource(R.mipmap.ielts_practise_play)
                }
                mediaPlayer.setOnErrorListener { _, _, _ ->
                    playbackActive = false
                    false
                }
                mediaPlayer.prepareAsync()
            }
        }
        // The icon is reset on every bind, even when a new result replaces one that is playing.
        play_button?.setImageResource(R.mipmap.ielts_practise_play)
    }

    /**
     * A sentence without a stored result shows the recorder with replay hidden; one with a result
     * shows replay and the redo button instead.
     */
    fun refreshResultState() {
        with(resultMap[currentFragment!!.bean!!.sentenceId!!]) {
            if (this == null) {
                showRecordLayout(true)
                updateReplayLayout(false, false)
            } else {
                showRecordLayout(false)
                updateReplayLayout(true, true)
                setResetVisible(true)
            }
        }
        refreshHintToggle()
    }

    /**
     * The submit button is locked along with prev and next, so it cannot be pressed during
     * recording or scoring.
     */
    fun setNavEnabled(enabled: Boolean) {
        navEnabled = enabled
        prev_button?.isEnabled = enabled
        next_button?.isEnabled = enabled
        prev_button?.alpha = enabled.yes(1f).no(0.5f)
        next_button?.alpha = enabled.yes(1f).no(0.5f)
        submit_button?.isEnabled = enabled
    }

    /**
     * MediaPlayer.stop throws IllegalStateException in states such as idle; the catch then resets
     * the player.
     */
    fun stopPlayback() {
        try {
            mediaPlayer.stop()
            mediaPlayer.seekTo(0)
            playbackActive = false
        } catch (e: Exception) {
            mediaPlayer.reset()
            e.printStackTrace()
        }
    }

    /**
     * Safe to call in any player state: reset errors are caught, and the flag and playback focus
     * are always cleared.
     */
    fun resetPlayer() {
        try {
            mediaPlayer.reset()
        } catch (se: Exception) {
            se.printStackTrace()
        }
        playbackActive = false
        audioManager?.abandonAudioFocus(playFocusListener)
    }

    fun requestPlaybackFocus() {
        audioManager?.requestAudioFocus(
            playFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    /**
     * Later focus requests and abandons use the replacement listener.
     */
    fun setAudioListener(listener: AudioManager.OnAudioFocusChangeListener) {
        playFocusListener = listener
    }

    fun setRecorderAudioListener(listener: AudioManager.OnAudioFocusChangeListener) {
        recorderFocusListener = listener
    }

    /**
     * statMid followed by the current millis; for example, mid "m1" at 1000 ms gives "m11000".
     */
    fun updateRecordingId() {
        recordingId = "${statMid}${System.currentTimeMillis()}"
    }

    /**
     * Full teardown of a recording without scoring: drops the timeout and the 60-second timer,
     * releases focus, stops the recorder, cancels the server recording, closes the loading dialog
     * and restores the idle, navigable state.
     */
    fun cancelRecording() {
        timeoutDisposable?.dispose()
        recordTimer?.cancel()
        audioManager?.abandonAudioFocus(recorderFocusListener)
        isRecordingFlag = false
        setNavEnabled(true)
        clearRecordingHint()
        recorder?.apply {
            try {
                stopRecording()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        voiceStreamConnection.cancelRecord()
        recorder_text_hint.text = "点击跟读"
        progressDialog?.dismiss()
        showIdleState(true)
    }
}
