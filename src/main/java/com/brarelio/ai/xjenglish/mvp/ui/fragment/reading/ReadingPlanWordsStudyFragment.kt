/*
 * Shows one vocabulary item from a reading-plan word study as a swipeable step: a question panel
 * with the word, its phonetics and two answer buttons, and a detail panel with the meaning, the
 * source sentence and a collect toggle. Arguments fill questionBean and the flags before the view
 * is built, and onViewCreated then fills both panels from it. Speaker taps share one MediaPlayer:
 * playAudio prepares the clip asynchronously, onPrepared starts it and takes audio focus, and
 * stopAudio undoes all of that. Answers go through submitAnswer, which posts to
 * IeltsReadingService and then hands the result to the host activity through nextQuestion.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.reading

import android.app.Dialog
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import android.support.v4.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionsBeanXX
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word.ReadingPlanWordsStudyActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.RedBookTextView
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import okhttp3.MultipartBody

import java.io.IOException

open class ReadingPlanWordsStudyFragment : Fragment(), MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener{

    var quesSetId: Int = 0

    /**
     * Set in onViewCreated and subtracted from the current time in submitAnswer, so useTime is the
     * milliseconds since this page's view was built.
     */
    var startTime: Long = 0
    /**
     * Set from arguments; onViewCreated passes it to setDetailMode to choose which panel shows
     * first.
     */
    var detail: Boolean = false
    /**
     * The retry dialog from a failed submit; any earlier one is dismissed before a new one is
     * assigned, so only the latest is kept.
     */
    var dialog: Dialog? = null
    var textId: String? = null
    /**
     * When true, submitAnswer skips the network and moves on at once with a null result.
     */
    var offline: Boolean = false

    /**
     * Replaced in setArguments; a missing or wrongly typed "word" argument leaves an empty bean,
     * and every read of wordsInfo is null-safe.
     */
    var questionBean:QuestionsBeanXX=QuestionsBeanXX()

    /**
     * Fetched lazily in requestAudioFocus on first playback, so abandonAudioFocus does nothing
     * until audio has played once.
     */
    private var audioManager: AudioManager? = null
    /**
     * One player for the whole life of the fragment; each play call resets it, so a new tap cuts
     * off the clip that is playing, and onDestroy releases it.
     */
    val mediaPlayer = MediaPlayer()
    /**
     * The speaker view animated by the clip that is playing; every click handler resets the
     * previous one before replacing it.
     */
    var currentSymbolView: LottieAnimationView? = null

    /**
     * Guards against double submission: submitAnswer clears it on entry, only the failure path
     * sets it back, so after a successful submit this page takes no more answers.
     */
    var answerable = true

    /**
     * Both negative focus-change codes handled below stop playback if it is running, which also
     * resets the speaker icon and gives focus back; any other code is ignored.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            -2 -> {
                if (mediaPlayer.isPlaying) {
                    stopAudio()
                }
            }
            -1 -> {
                if (mediaPlayer.isPlaying) {
                    stopAudio()
                }
            }
            else -> {
            }
        }
    }


    @SensorsDataInstrumented
    private fun onShowContentClick(view: View) {
        // The tapped button hides itself and the scroll view below it appears, so the content is
        // revealed once and stays shown.
        view.makeGone()
        requireView().findViewById<View>(R.id.scroll_view).makeVisible()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onImgUsSymbolClick(view: View) {
        // Clears the animation on whichever speaker was active before marking this one as current,
        // so onPrepared animates the right view.
        resetSymbolImage(currentSymbolView)
        currentSymbolView = requireView().findViewById(R.id.img_us_symbol)
        playAudio(questionBean.wordsInfo?.americanPhoneticUrl)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onImgUkSymbolClick(view: View) {
        resetSymbolImage(currentSymbolView)
        currentSymbolView = requireView().findViewById(R.id.img_uk_symbol)
        playAudio(questionBean.wordsInfo?.britishPhoneticUrl)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onAnswer0Click(view: View) {
        // Opens the detail panel without sending anything; the answer is only sent later from the
        // next button.
        setDetailMode(true)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onAnswer1Click(view: View) {
        // Sends the answer straight away with isRight 1, without opening the detail panel.
        submitAnswer(0, 1)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onNextClick(view: View) {
        // Only when the page did not open in detail mode does it switch back to the question panel
        // before sending isRight 0.
        if (!detail) {
            setDetailMode(false)
        }
        submitAnswer(0, 0)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onSymbolUkClick(view: View) {
        resetSymbolImage(currentSymbolView)
        currentSymbolView = requireView().findViewById(R.id.image_symbol_uk)
        playAudio(questionBean.wordsInfo?.britishPhoneticUrl)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onSymbolUsClick(view: View) {
        resetSymbolImage(currentSymbolView)
        currentSymbolView = requireView().findViewById(R.id.image_symbol_us)
        playAudio(questionBean.wordsInfo?.americanPhoneticUrl)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 加入生词按钮点击事件
     */
    @SensorsDataInstrumented
    private fun onCollectClick(v: View) {
        // The current state decides the request: collected (status 1) sends survival "0", anything
        // else, including no word info, sends "1".
        val isCollected = questionBean.wordsInfo!=null&&questionBean.wordsInfo?.newWordsStatus == 1
        activity.sendRequestFullWithDefaults(
            IeltsReadingService::class.java, {
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("textId", textId)
                    .addFormDataPart("wordsuuid", questionBean.wordsInfo?.wordsId)
                    .addFormDataPart("survival", if (isCollected) "0" else "1")
                    .build()
                it.realQuesChangeNewwordsStat(requestBody)
            }, {
                // On success the local status is flipped, so with status 1 the request sends "0",
                // the status becomes 0, the icon turns grey and the label goes back to the add
                // text.
                val nextState = !isCollected
                questionBean.wordsInfo?.let { word -> word.newWordsStatus = if (nextState) 1 else 0 }
                requireView().findViewById<ImageView>(R.id.img_collect).setImageResource(if (nextState) R.drawable.reading_btn_word_collect_orange_135 else R.drawable.reading_btn_word_collect_888888_135)
                requireView().findViewById<TextView>(R.id.tv_collect_chn).text = if (nextState) "移除生词" else "加入生词"
            }
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Passes the server result, or null when offline, to the host if it is
     * ReadingPlanWordsStudyActivity; with any other host nothing happens.
     */
    open fun nextQuestion(bean: ReadingCommitTrainingResultBean? = null) {
        (activity as? ReadingPlanWordsStudyActivity)?.onResultCommitted(bean)
    }
    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion;
     * stopAudio resets the player and the icon.
     */
    private fun onPlayerError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        stopAudio()
        return true
    }

    /**
     * true shows the next button and the detail panel and hides the question layout; false does
     * the reverse.
     */
    open fun setDetailMode(b: Boolean) {
        if (b) {
            requireView().findViewById<View>(R.id.tv_next).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.ll_detail).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.question_layout).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.tv_next).visibility = View.GONE
            requireView().findViewById<View>(R.id.ll_detail).visibility = View.GONE
            requireView().findViewById<View>(R.id.question_layout).visibility = View.VISIBLE
        }
    }

    /**
     * Fills the detail panel from questionBean and wires its speaker rows and collect button;
     * called at the end of onViewCreated, so the view must exist.
     */
    fun setDetailInfo() {
        requireView().findViewById<TextView>(R.id.tv_word).text =
            questionBean.wordsInfo?.content

        requireView().findViewById<TextView>(R.id.text_symbol_us).text =
            questionBean.wordsInfo?.americanPhonetic
        requireView().findViewById<TextView>(R.id.text_symbol_uk).text =
            questionBean.wordsInfo?.britishPhonetic
        requireView().findViewById<RedBookTextView>(R.id.tv_sourceSentence).setHighlightedText(
            questionBean.wordsInfo?.sourceSentence, questionBean.wordsInfo?.prototype
        )
        requireView().findViewById<TextView>(R.id.tv_source).text =
            "来源：" + questionBean.wordsInfo?.source
        requireView().findViewById<TextView>(R.id.tv_pos).text = questionBean.wordsInfo?.pos
        requireView().findViewById<TextView>(R.id.tv_translation).text =
            questionBean.wordsInfo?.translation
        requireView().findViewById<TextView>(R.id.tv_sentenceTranslation).text =
            questionBean.wordsInfo?.sentenceTranslation
        // Unlike the question panel, which checks the phonetic text, these rows are hidden when
        // the audio URL is empty, so a row never appears that has nothing to play.
        if (questionBean.wordsInfo?.americanPhoneticUrl.isEmptyText()) {
            requireView().findViewById<LinearLayout>(R.id.layout_symbol_us).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_symbol_us).visibility =
                View.VISIBLE
        }
        if (questionBean.wordsInfo?.britishPhoneticUrl.isEmptyText()) {
            requireView().findViewById<LinearLayout>(R.id.layout_symbol_uk).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_symbol_uk).visibility =
                View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(R.id.layout_symbol_uk).setOnClickListener {
            onSymbolUkClick(it)
        }
        requireView().findViewById<LinearLayout>(R.id.layout_symbol_us).setOnClickListener {
            onSymbolUsClick(it)
        }
        // Icon and label start from the stored status so they match what onCollectClick later
        // flips.
        requireView().findViewById<ImageView>(R.id.img_collect)
            .setImageResource(if (questionBean.wordsInfo != null && questionBean.wordsInfo?.newWordsStatus == 1)
                R.drawable.reading_btn_word_collect_orange_135
            else
                R.drawable.reading_btn_word_collect_888888_135)
        requireView().findViewById<TextView>(R.id.tv_collect_chn)
            .text = if (questionBean.wordsInfo != null && questionBean.wordsInfo?.newWordsStatus == 1)
            "移除生词"
        else
            "加入生词"
        requireView().findViewById<ImageView>(R.id.img_collect).setOnClickListener {
            onCollectClick(it)
        }
        Log.i("tag", "pag==============")
        // The hard cast throws unless the host is ReadingPlanWordsStudyActivity; a flag of "1"
        // marks the last page and relabels the next button.
        if ((activity as ReadingPlanWordsStudyActivity).lastPageFlag=="1"){
            requireView().findViewById<TextView>(R.id.tv_next).setText("完成")
        }

    }

    fun playSymbolAnimation(v: LottieAnimationView?) {
        v?.run {
            // Loads the looping speaker animation from assets; it keeps running until
            // resetSymbolImage puts the still image back.
            setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
            loop(true)
            playAnimation()
        }
    }

    /**
     * 播放音频
     */
    fun playAudio(v: String?) {
        // Empty or null URLs are ignored, so a tap on a row with no audio does nothing.
        if (v.isEmptyText()) return
        try {
            // reset must come before setDataSource so the shared player can take a new source
            // while a clip is playing or just finished.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(v)
            // Asynchronous preparation: playback starts only when onPrepared fires, so focus and
            // animation are handled there.
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun resetSymbolImage(v: LottieAnimationView?) {
        v?.setImageResource(R.drawable.word_symbol)
    }

    /**
     * Called on completion, error, focus loss and when the page is hidden; exceptions from stop on
     * a player that never started are caught and printed.
     */
    fun stopAudio() {
        try {
            mediaPlayer.stop()
            mediaPlayer.reset()
            resetSymbolImage(currentSymbolView)
            abandonAudioFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioFocusListener)
    }

    override fun onCompletion(mp: MediaPlayer?) = stopAudio()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.conmon_reading_word_study_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Gives focus back and releases the player; after this the player cannot be used, so no
        // audio call may follow destroy.
        abandonAudioFocus()
        mediaPlayer.release()
        super.onDestroy()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // Playback, animation and the focus request all begin only once preparation has finished.
        mediaPlayer.start()
        playSymbolAnimation(currentSymbolView)
        requestAudioFocus(context)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismisses any loading dialog left by the previous page's submit once this page's view is
        // ready.
        LoadingDialogHelper.dismissLoading()
        requireView().findViewById<TextView>(R.id.text_word).text =
            questionBean.wordsInfo?.content
        requireView().findViewById<TextView>(R.id.pron_us_tv).text =
            questionBean.wordsInfo?.americanPhonetic
        requireView().findViewById<TextView>(R.id.pron_uk_tv).text =
            questionBean.wordsInfo?.britishPhonetic
        requireView().findViewById<TextView>(R.id.show_content_tv).setOnClickListener {
            onShowContentClick(
                it
            )
        }
        requireView().findViewById<TextView>(R.id.detail_layout_tv_pos).text =
            questionBean.wordsInfo?.pos
        requireView().findViewById<TextView>(R.id.detail_layout_tv_translation).text =
            questionBean.wordsInfo?.translation
        setDetailMode(detail)
        // The question panel hides a pronunciation row when its phonetic text is empty, not its
        // URL.
        if (questionBean.wordsInfo?.americanPhonetic.isEmptyText()) {
            requireView().findViewById<LinearLayout>(R.id.pron_us_layout).makeGone()
        } else requireView().findViewById<LinearLayout>(R.id.pron_us_layout).makeVisible()
        if (questionBean.wordsInfo?.britishPhonetic.isEmptyText()) {
            requireView().findViewById<LinearLayout>(R.id.pron_uk_layout).makeGone()
        } else {
            requireView().findViewById<LinearLayout>(R.id.pron_uk_layout).makeVisible()
        }
        requireView().findViewById<LottieAnimationView>(R.id.img_us_symbol).setOnClickListener {
            onImgUsSymbolClick(
                it
            )
        }
        requireView().findViewById<LottieAnimationView>(R.id.img_uk_symbol).setOnClickListener {
            onImgUkSymbolClick(
                it
            )
        }
        if ((activity as ReadingPlanWordsStudyActivity).lastPageFlag=="1"){
            requireView().findViewById<TextView>(R.id.tv_next).setText("完成")
        }
        requireView().findViewById<TextView>(R.id.answer_tv0).setOnClickListener { onAnswer0Click(it) }
        requireView().findViewById<TextView>(R.id.answer_tv1).setOnClickListener { onAnswer1Click(it) }
        requireView().findViewById<TextView>(R.id.tv_next).setOnClickListener { onNextClick(it) }
        // Listeners are set on every view creation; the player outlives the view, so they are
        // registered again if the view is rebuilt.
        mediaPlayer.run {
            setOnPreparedListener(this@ReadingPlanWordsStudyFragment)
            setOnCompletionListener(this@ReadingPlanWordsStudyFragment)
            setOnErrorListener { mp, what, extra ->
                onPlayerError(
                    mp,
                    what,
                    extra
                )
            }
        }
        // Starts the answer timer used for useTime.
        startTime = System.currentTimeMillis()
        setDetailInfo()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }



    /**
     * Copies the arguments into fields as soon as they are set, so they must be supplied before
     * the view is created; a null bundle leaves the defaults shown.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        questionBean = args?.getSerializable("word") as? QuestionsBeanXX ?:QuestionsBeanXX()
        quesSetId = args?.getInt("quesSetId") ?: 0
        detail = args?.getBoolean("detail") ?: false
        textId = args?.getString("textId")
        offline = args?.getBoolean("offline") ?: false
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Stops audio whenever the page stops being visible to the user, so a clip does not keep
        // playing on a page that is off screen.
        if (!isVisibleToUser) stopAudio()
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Requests transient focus on the music stream; a null context throws inside the try and is
     * only printed, so playback then goes on without focus.
     */
    fun requestAudioFocus(context: Context?) {
        try {
            if (audioManager == null)
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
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
     * answer and isRight are sent inside the userAnswer JSON, where answer is quoted as text and
     * isRight is not.
     */
    fun submitAnswer(answer: Any, isRight: Int) {
        if (offline) {
            nextQuestion()
            return
        }
        // Only the first call gets past this check; further calls return quietly until a failure
        // sets the flag back to true.
        if (!answerable) return
        answerable = false
        LoadingDialogHelper.showLoadingMessage(context!!, R.string.submiting_data)
        context.sendRequestFullWithDefaults(
            IeltsReadingService::class.java, {
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("quesSetId", quesSetId.toString())
                    .addFormDataPart(
                        "userAnswer",
                        "{\"quesId\":\"${questionBean.wordsInfo?.wordsId}\",\"answer\":\"$answer\",\"isRight\":$isRight,\"useTime\":${System.currentTimeMillis() - startTime}}"
                    )
                    .addFormDataPart("isFinished", (activity as ReadingPlanWordsStudyActivity).lastPageFlag)
                    .build()
                it.commitTrainingQuesAnswer(requestBody)
            }, {
                // Runs only while the context is alive; the flag stays false so this page cannot
                // submit again, and the result is passed on.
                context.runIfContextAlive {
                    answerable = false
                    LoadingDialogHelper.dismissLoading()
                    nextQuestion(it)
                }
            }, {
                context.runIfContextAlive {
                    // Re-enables submission so the retry button, which calls submitAnswer again,
                    // is not blocked.
                    answerable = true
                    LoadingDialogHelper.dismissLoading()
                    context.runIfContextAlive {
                        dialog?.dismiss()
                        // The dialog is as wide as the activity's display, cannot be cancelled by
                        // back or an outside tap, and leaves the user only retry or cancel.
                        dialog =
                            HomeBottomDialog(context!!, R.layout.tw_home_work_upload_fail_layout,
                                    activity!!.window.windowManager.defaultDisplay.width,
                                    {
                                        dialog?.findViewById<TextView>(R.id.dialog_title_tv)?.text = "很抱歉"
                                        dialog?.findViewById<TextView>(R.id.dialog_content_tv)?.text =
                                                "数据传输失败，请点击重试按钮重新传输数据"
                                        dialog?.findViewById<TextView>(R.id.negative_tv)?.text = "重试"
                                        dialog?.findViewById<TextView>(R.id.negative_tv)
                                                ?.setOnClickListener {
                                                    onRetryClick(answer, isRight, it)
                                                }
                                        dialog?.findViewById<TextView>(R.id.positive_tv)
                                                ?.setOnClickListener {
                                                    onCancelClick(it)
                                                }
                                        dialog?.setCancelable(false)
                                        dialog?.setCanceledOnTouchOutside(false)
                                    })

                        // Any exception from show is caught and printed instead of crashing the
                        // page.
                        try {
                            dialog?.show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        )
    }

    @SensorsDataInstrumented
    private fun onRetryClick(answer: Any, isRight: Int, v: View) {
        dialog?.dismiss()
        LoadingDialogHelper.showLoading(context!!)
        // Resends the same answer and isRight; useTime still counts from the original startTime.
        submitAnswer(answer, isRight)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onCancelClick(v: View) {
        dialog?.dismiss()
        // Dropping the failed submission closes the whole activity, not just this page.
        activity?.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
