/*
 * Shows an IELTS speaking Part 2 question card and, once the spoken answer is scored, a report of
 * four sub-scores with detail lists for pronunciation, vocabulary, grammar and fluency, plus any
 * teacher feedback. The question load goes onLoadSuccess, then showQuestionInfo, then the one-time
 * guide dialog. A scored result flows from syncScoreToAnswer into showScoreRange and then into the
 * four show* sections. Every playable clip goes through one shared mediaPlayer: playAudio prepares
 * it, onPrepared starts it and takes audio focus, and onPostLoad or onCompletion stops it, resets
 * its animation and gives focus back. onTimeUpdate schedules a cue sound and then recording;
 * onStop cancels both.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.SPUtils
import com.brarelio.ai.xjenglish.app.utils.TextSizeUtils
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkTeacherReview
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportProBean
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJJPart2DialogActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportFluExcAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportFluImpAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportGramAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportLOPAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportPronAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsReviewPart2Adapter
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import kotlinx.android.synthetic.main.fragment_ielts_keyking_homework_part2.*
import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeUnit

class IeltsKeyKingHomeworkPart2Fragment : IeltsKeyKingHomeworkBaseFragment(),
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Avatar URL read from preferences in onViewCreated (empty string if unset) and passed to each
     * report adapter that shows the user's own audio.
     */
    private var profilePicUrl: String? = null
    private val audioUrl: String = "https://media.example/course/engineering_us.mp3"
    /**
     * Fetched lazily by requestAudioFocus; stays null until the first clip is prepared, so
     * abandonAudioFocus does nothing before then.
     */
    private var audioManager: AudioManager? = null

    /**
     * Losing focus, whether for a moment or for good, stops the shared clip through onPostLoad so
     * it does not play over the app that took focus; regaining focus does not resume it.
     */
    var audioListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {
                if (mediaPlayer.isPlaying) {
                    onPostLoad()
                }

            }
            AudioManager.AUDIOFOCUS_GAIN -> {
            }
            else -> {
            }
        }
    }


    /**
     * Asks for full music-stream focus each time a clip starts. With a null context the cast
     * fails, the exception is caught and logged, and the clip plays without focus.
     */
    private fun requestAudioFocus(context: Context?) {
        try {
            if (audioManager == null) {
                audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ielts_keyking_homework_part2, container, false)
    }

    /**
     * Wires the shared player to this fragment's prepared, completion and error hooks; these must
     * be set before any playAudio call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var context = context!!
        profilePicUrl = SPUtils.getString(context, "profilePicUrl", "")

        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)

        // Returning true marks the error as handled, so the completion hook is not called as well.
        // The player is reset to idle and focus is released, leaving it ready for the next
        // playAudio.
        mediaPlayer.setOnErrorListener { _, what, extra ->
            System.out.println("========是否取消定时：MediaPlayer:what-->$what")
            System.out.println("========是否取消定时：MediaPlayer:extra-->$extra")
            // Only a clip started with an animation view (playState 1) has an animation to turn
            // back into the static icon.
            if (playState == 1) {
                resetAnimation(animationView)
            }
            mediaPlayer.reset()
            abandonAudioFocus()
            true
        }
    }

    /**
     * When the page becomes hidden, the reset stops any clip and the prepared hook is removed, so
     * a prepare still in progress cannot start sound on a page the user has left. Becoming visible
     * puts the hook back.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        var player: MediaPlayer? = null
        if (isVisibleToUser) {
            player = mediaPlayer

        } else {
            mediaPlayer.reset()
            player = mediaPlayer
        }
        player?.setOnPreparedListener(if (isVisibleToUser) this else null)
    }

    /**
     * Timer callbacks for the countdown: after remainTime ms a short cue sound plays, and 300 ms
     * later the activity starts recording. For example, remainTime 5000 gives the cue at 5000 ms
     * and recording at 5300 ms. Both handles are kept so onStop can cancel them.
     */
    override fun onTimeUpdate(remainTime: Long) {
        // This parses as (homework && homeworkCommitted) || keyKingPlanHistory. A committed
        // homework or a history view never schedules the cue or the recording.
        if (homework && homeworkCommitted || keyKingPlanHistory) {
            return
        }
        // Runs the wait off the main thread; delivery is moved to the main thread because the
        // handler builds a MediaPlayer and reads activity resources.
        reviewDisposable = Flowable.timer(remainTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onComplete() {
                        System.out.println("========是否取消定时：diTimer---onCompletion")
                    }

                    override fun onError(t: Throwable?) {
                        System.out.println("========是否取消定时：diTimer---onError")
                    }

                    override fun onNext(t: Long) {
                        handleDiTimer(t)
                    }

                    // Plays the bundled cue asset on a separate throwaway player, so the shared
                    // mediaPlayer and its listeners are not disturbed. Returns without sound when
                    // there is no activity.
                    fun handleDiTimer(aLong: Long?) {
                        System.out.println("========是否取消定时：diTimer---onNext")

                        val activity = getIeltsActivity()
                        val fd = activity?.resources?.assets?.openFd("ielts_jijing_di.mp3")

                        if (fd == null) {
                            return
                        }

                        val player = MediaPlayer()
                        try {
                            player.reset()
                            player.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                            // The player needs the descriptor only while setDataSource runs, so it
                            // is closed right away; on failure the catch block releases the player
                            // and closes it there instead.
                            fd.close()
                            player.prepareAsync()
                            player.setOnPreparedListener { player.start() }
                            // The cue player stops and releases itself after one play.
                            player.setOnCompletionListener { player.stop();player.release() }

                        } catch (ex: IOException) {
                            ex.printStackTrace()
                            player.release()
                            fd.close()
                        }
                    }

                })

        // The 300 ms extra delay keeps recording from starting before the cue.
        voiceDisposable = Flowable.timer(remainTime + 300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onComplete() {
                        System.out.println("========是否取消定时：micTimer---onCompletion")
                    }

                    override fun onError(t: Throwable?) {
                        System.out.println("========是否取消定时：micTimer---onError")
                    }

                    override fun onNext(t: Long) {
                        handleMicTimer(t)
                    }

                    // A detached fragment gets a null activity here, and then nothing is recorded.
                    fun handleMicTimer(aLong: Long?) {
                        System.out.println("========是否取消定时：micTimer---onNext")
                        val activity = getIeltsActivity()
                        activity?.startRecording()
                    }

                })
    }

    /**
     * Starts whatever playAudio prepared, together with its looping animation when the click that
     * started it supplied an animation view.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        if (playState == 1) {
            playAnimation(animationView)
        }
        mp?.start()
        requestAudioFocus(context)
    }

    override fun loadQuestionData() {
        super.loadQuestionData()
    }

    override fun showErrorMessage(message: String?) {
        super.showErrorMessage(message)
    }

    /**
     * Fills the question and then decides if the sample-answer entry is shown; only vip users get
     * it, and everyone goes on to the first-run guide dialog.
     */
    override fun onLoadSuccess(ieltsQuestionData: IeltsQuestionData) {
        super.onLoadSuccess(ieltsQuestionData)

        showQuestionInfo(ieltsQuestionData)

        if (vip) {
            CommonUtils.show(rl_question_answer)
            rl_question_answer.setOnClickListener {
                val activity = getIeltsActivity()
                // Taps are ignored while the activity has its buttons disabled; with no activity
                // the tap still goes through.
                if (activity != null && !activity.isButtonsEnabled) {
                    return@setOnClickListener
                }
                // Live recognition is stopped before the sample-answer screen opens, so it does
                // not keep listening behind it.
                getIeltsActivity()?.stopRecognition()
                val intent = Intent(this@IeltsKeyKingHomeworkPart2Fragment.activity, IeltsJJPart2DialogActivity::class.java)
                        .putExtra("question", ieltsQuestionData.questionInfo?.text)
                        .putExtra("answer", ieltsQuestionData.questionInfo?.answerText)
                        .putExtra("audioUrl", ieltsQuestionData.questionInfo?.answerVideoUrl)
                        .putExtra("audioTitle", ieltsQuestionData.questionInfo?.text)
                        .putExtra("answerVideoImageUrl", ieltsQuestionData.questionInfo?.answerVideoImageUrl)
                startActivity(intent)
            }
        } else {
            CommonUtils.hide(rl_question_answer)
        }
        showVoiceGuideDialog()
    }


    /**
     * Hides any earlier error panel, then shows the question title and its list of prompt lines in
     * a vertical list.
     */
    fun showQuestionInfo(ieltsQuestionData: IeltsQuestionData) {
        view?.findViewById<View>(R.id.layout_error_mess)?.visibility = View.GONE
        val questText = ieltsQuestionData.questionInfo?.text
        val questList = ieltsQuestionData.questionInfo?.descriptionInfo as ArrayList<String>
        tv_part2_quest.text = questText

        TypefaceHelper.applyFont(tv_part2_quest, Font.poppins_medium)
        val part2Adapter = IeltsReviewPart2Adapter(questList)
        rv_part2_quest_rv.layoutManager = LinearLayoutManager(context)
        rv_part2_quest_rv.adapter = part2Adapter
    }

    /**
     * Shared entry point for every clip on this page. An empty URL returns without touching the
     * player. Otherwise the reset lets setDataSource work from whatever state the last clip left,
     * and preparing runs asynchronously so onPrepared does the starting. An IOException is only
     * logged and the player stays reset.
     */
    fun playAudio(url: String?) {
        try {
            if (CommonUtils.isEmptyText(url)) return;
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    /**
     * Puts back the static play icon, which also replaces the running Lottie animation.
     */
    fun resetAnimation(animationView: LottieAnimationView?) {
        animationView?.setImageResource(R.mipmap.ico_report_voide)
    }

    /**
     * Loops the sound-wave animation from assets for as long as the clip plays; resetAnimation
     * ends it.
     */
    fun playAnimation(animationView: LottieAnimationView?) {
        animationView?.setAnimation("playvido/soundplay.json")
        animationView?.loop(true)
        animationView?.playAnimation()
    }

    /**
     * A clip that ends on its own is cleaned up exactly as if it had been stopped.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        onPostLoad()
    }

    /**
     * Cancels the cue and recording timers, so neither fires after the fragment stops; nulling
     * them makes a second onStop harmless.
     */
    override fun onStop() {
        super.onStop()
        reviewDisposable?.dispose()
        reviewDisposable = null
        voiceDisposable?.dispose()
        voiceDisposable = null
    }

    /**
     * Focus is given up here as well, because onStop does not release it.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The player is released at destroy, so its focus listener must not outlive it.
        abandonAudioFocus()
    }

    override fun onLoadError(throwable: Throwable) {
        super.onLoadError(throwable)
    }

    /**
     * The base class records the result first; the report is then drawn only while a context
     * exists, through CommonUtils.runWithContext.
     */
    override fun syncScoreToAnswer(resultPack: VoiceStreamResultPack) {
        super.syncScoreToAnswer(resultPack)
        context?.let {
            CommonUtils.runWithContext(it) {
                showScoreRange(resultPack.result!!)
            }
        }

    }

    /**
     * Hides the whole score card when the answer is cleared; the next showScoreRange shows it
     * again.
     */
    override fun onAnswerReset() {
        CommonUtils.hide(card_answer_score_part2)
    }

    /**
     * Draws the score card from one result. The four sub-score bars run 0 to 10000 and get ten
     * times the raw value: a pronunciation value of 650 gives progress 6500, a 65% bar, with the
     * label showing 650. The ring gets one tenth of the overall value, so 650 becomes 65.0. Any
     * null score throws at its non-null assertion before the card is drawn.
     */
    override fun showScoreRange(result: VoiceStreamResult) {
        super.showScoreRange(result)
        view?.findViewById<View>(R.id.layout_error_mess)?.visibility = View.GONE
        CommonUtils.show(card_answer_score_part2)
        val isEvaluated = result.isEvaluated
        val overall = result.overallThousand?.toInt()
        val pron = result.pronThousand?.toInt() //发音
        val vocabulary = result.vocabularyThousand?.toInt() //词汇
        val grammar = result.grammarThousand?.toInt() //语法
        val fluency = result.fluencyThousand?.toInt() //流利度

        // The ring is animated from 0.1 rather than from the previous score, so each new result
        // replays from almost empty.
        circle_bar.animateProgress(0.1.toFloat(), (overall!! * 0.1).toFloat(), DecelerateInterpolator())
        pb_pronunciation.max = 10000
        pb_vocabulary.max = 10000
        pb_grammar.max = 10000
        pb_fluency.max = 10000

        pb_pronunciation.progress = pron!! * 10
        pb_vocabulary.progress = vocabulary!! * 10
        pb_grammar.progress = grammar!! * 10
        pb_fluency.progress = fluency!! * 10

        tv_pronunciation_score.text = pron.toString()
        tv_vocabulary_score.text = vocabulary.toString()
        tv_grammar_score.text = grammar.toString()
        tv_fluency_score.text = fluency.toString()

        TypefaceHelper.applyFont(tv_pronunciation, Font.poppins_regular)
        TypefaceHelper.applyFont(tv_vocabulary, Font.poppins_regular)
        TypefaceHelper.applyFont(tv_grammar, Font.poppins_regular)
        TypefaceHelper.applyFont(tv_fluency, Font.poppins_regular)

        TypefaceHelper.applyFont(tv_pronunciation_score, Font.poppins_medium)
        TypefaceHelper.applyFont(tv_vocabulary_score, Font.poppins_medium)
        TypefaceHelper.applyFont(tv_grammar_score, Font.poppins_medium)
        TypefaceHelper.applyFont(tv_fluency_score, Font.poppins_medium)


        // Detail sections appear for vip users or for results marked evaluated; anyone else sees
        // only the bars and numbers.
        if (!vip && !isEvaluated) {
            rl_answer_review.visibility = View.GONE
        } else {
            rl_answer_review.visibility = View.VISIBLE
            showEvaluateDesc(result)
            showPronunciation(result)
            showVocabulary(result)
            showGrammar(result)
            showFluency(result)
        }
        // Non-vip users whose result sets isTextShow get a notice whose last 16 characters, the
        // part ending in ">>", are an underlined light-yellow link.
        if (!vip && result.isTextShow) {
            rl_answer_times.visibility = View.VISIBLE
            val spannableString = SpannableString("今天你的3次免费AI点评机会已经用啦，想要更多AI点评？点击立即获取你的智能备考计划>>")
            // The link opens the guide screen with no_score false; LinkMovementMethod below is
            // what makes the span respond to taps.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(Intent(context, IeltsKeyKingGuideActivity::class.java).putExtra("no_score", false))
                }

                override fun updateDrawState(ds: TextPaint?) {
                    super.updateDrawState(ds)
                    ds?.color = Color.parseColor("#FFF9A8")
                    ds?.isUnderlineText = true
                }
            }, spannableString.length - 16, spannableString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_answer_time_desc.text = spannableString
            tv_answer_time_desc.movementMethod = LinkMovementMethod.getInstance()
        } else {
            rl_answer_times.visibility = View.GONE
        }

    }

    /**
     * Shows the overall written review of the answer.
     */
    fun showEvaluateDesc(result: VoiceStreamResult) {
        tv_evaluate_desc.text = result.review
        TypefaceHelper.applyFont(tv_evaluate_title, Font.poppins_medium)
        TypefaceHelper.applyFont(tv_evaluate_desc, Font.poppins_regular)
    }

    /**
     * Builds the mispronounced-word grid. Words are sorted shortest first, and each takes 2 of the
     * grid's 4 columns when its text has at most 12 characters, or the full row otherwise. So
     * words of length 5, 9 and 15 fill one row with two tiles and a second row with one wide tile.
     */
    fun showPronunciation(result: VoiceStreamResult) {
        val pronComment = result.pronData?.pronComment
        // A null list becomes an empty one here, so the null check inside the let below and the
        // size check further on cannot fail on null.
        val wrongWords = result.pronData?.wrongWords ?: ArrayList()
        Collections.sort(wrongWords, WordLengthComparator())
        val list = ArrayList<IeltsReportProBean>()
        wrongWords?.let {
            for (wrongWord in it) {
                // Text that is null counts as length 0 and gets a half-row tile.
                val len = wrongWord.text?.length ?: 0
                if (len <= 12) {
                    list.add(IeltsReportProBean(1, 2, wrongWord.text, wrongWord.userPronAudioUrl,
                            wrongWord.userPronAudioTime, wrongWord.standardPron,
                            wrongWord.standardPronAudioUrl))
                } else {
                    list.add(IeltsReportProBean(1, 4, wrongWord.text, wrongWord.userPronAudioUrl,
                            wrongWord.userPronAudioTime, wrongWord.standardPron,
                            wrongWord.standardPronAudioUrl))
                }
            }
        }

        TypefaceHelper.applyFont(tv_pronunciation_title, Font.poppins_medium)
        tv_pronunciation_desc.text = pronComment
        TypefaceHelper.applyFont(tv_pronunciation_desc, Font.poppins_regular)

        // A missing list counts as empty. An empty list hides the grid, though the comment text
        // above stays shown.
        if (wrongWords!!.size <= 0) {
            CommonUtils.hide(rv_pronounciation_rv)
            return
        }

        val proAdapter = IeltsJiJingReportPronAdapter(list, profilePicUrl)
        // Vertical scrolling is turned off so the grid grows to full height inside the page's own
        // scrolling.
        val gridLayoutManager = object : GridLayoutManager(activity, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_pronounciation_rv.layoutManager = gridLayoutManager
        // Span sizes are read from the list built above, whose order matches the adapter's data.
        proAdapter.setSpanSizeLookup { _, position ->
            list[position].spanSize
        }
        rv_pronounciation_rv.adapter = proAdapter
        proAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // The standard pronunciation plays without any animation: clearing animationView
                // makes the prepared and stop hooks animate nothing, and playState is left as it
                // was.
                R.id.rl_pron_words -> {
                    if (mediaPlayer.isPlaying) {
                        onPostLoad()
                    }
                    animationView = null
                    val proBean = adapter.data[position] as IeltsReportProBean
                    playAudio(proBean.standardPronAudioUrl)
                }
                // The user's own recording plays with the play icon in that tile animated.
                R.id.rl_pron_words_answer -> {

                    if (mediaPlayer.isPlaying) {
                        onPostLoad()
                    }
                    // Every tap stops the current clip first, so only one clip and one animation
                    // are active at a time.
                    playState = 1
                    animationView = view.findViewById(R.id.iv_video_play_gram)

                    val proBean = adapter.data[position] as IeltsReportProBean
                    playAudio(proBean.userPronAudioUrl)
                }
            }
        }
    }

    /**
     * Fills the vocabulary section. Its data and the four word lists are asserted non-null, so a
     * result missing any of them throws here. Each word category is shown joined with "; ", or its
     * row is hidden when the category is empty.
     */
    fun showVocabulary(result: VoiceStreamResult) {
        val vocabularyComment = result.vocabularyData!!.vocabularyComment
        val synanymComment = result.vocabularyData!!.synanymComment
        val uncommonWords = result.vocabularyData!!.uncommonWords
        val highLevelWords = result.vocabularyData!!.highLevelWords
        val academicWords = result.vocabularyData!!.academicWords
        val idioms = result.vocabularyData!!.idioms
        val synanymWord = result.vocabularyData?.synanymWord

        TypefaceHelper.applyFont(tv_lexical_title, Font.poppins_medium)
        tv_lexical_desc.text = vocabularyComment
        tv_opinions_desc.text = synanymComment
        TypefaceHelper.applyFont(tv_lexical_desc, Font.poppins_regular)
        TypefaceHelper.applyFont(tv_opinions_desc, Font.poppins_regular)

        if (uncommonWords!!.size > 0) {
            tv_lexical_uncommon_desc.text = joinStrings(uncommonWords)
            TypefaceHelper.applyFont(tv_lexical_uncommon_desc, Font.poppins_regular)
        } else {
            CommonUtils.hide(ll_lexical_uncommon)
        }
        if (highLevelWords!!.size > 0) {
            tv_lexical_higher_desc.text = joinStrings(highLevelWords)
            TypefaceHelper.applyFont(tv_lexical_higher_desc, Font.poppins_regular)
        } else {
            CommonUtils.hide(ll_lexical_higher)
        }
        if (academicWords!!.size > 0) {
            tv_lexical_academic_desc.text = joinStrings(academicWords)
            TypefaceHelper.applyFont(tv_lexical_academic_desc, Font.poppins_regular)
        } else {
            CommonUtils.hide(ll_lexical_academic)
        }
        if (idioms!!.size > 0) {
            tv_lexical_idioms_desc.text = joinStrings(idioms)
            TypefaceHelper.applyFont(tv_lexical_idioms_desc, Font.poppins_regular)
        } else {
            CommonUtils.hide(ll_lexical_idioms)
        }

        // A null synonym list counts as size -1, so null and empty both hide the synonym table and
        // its comment.
        if (synanymWord?.size ?: -1 > 0) {
            CommonUtils.show(ll_opinions_rv)
            CommonUtils.show(tv_opinions_desc)
            TypefaceHelper.applyFont(tv_opinions_word, Font.poppins_medium)
            TypefaceHelper.applyFont(tv_opinions_note, Font.poppins_medium)
            val lopAdapter = IeltsJiJingReportLOPAdapter(synanymWord)
            rv_opinions_rv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            rv_opinions_rv.adapter = lopAdapter
        } else {
            CommonUtils.hide(ll_opinions_rv)
            CommonUtils.hide(tv_opinions_desc)
        }
    }

    /**
     * Shows the grammar comment and, when there are mistakes, a non-scrolling list in which
     * tapping an item plays the user's audio for that mistake with its row's icon animated. With
     * no mistakes only the list is hidden and the comment stays.
     */
    fun showGrammar(result: VoiceStreamResult) {
        val grammerComment = result.grammerData?.grammerComment
        val mistakes = result.grammerData?.mistakes

        TypefaceHelper.applyFont(tv_grammatical_title, Font.poppins_medium)
        tv_grammatical_desc.text = grammerComment
        TypefaceHelper.applyFont(tv_grammatical_desc, Font.poppins_regular)

        if (mistakes != null && mistakes.size > 0) {
            rv_grammatical_rv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val gramAdapter = IeltsJiJingReportGramAdapter(mistakes, profilePicUrl)
            rv_grammatical_rv.adapter = gramAdapter
            gramAdapter.setOnItemClickListener { adapter, view, position ->
                if (mediaPlayer.isPlaying) {
                    onPostLoad()
                }
                playState = 1
                animationView = view.findViewById(R.id.iv_video_play_gram)
                val gramBean = adapter.data[position] as IeltsReportBean.GrammerBean.MistakesBean
                playAudio(gramBean.userGrammerAudioUrl)
            }
        } else {
            CommonUtils.hide(rv_grammatical_rv)
        }

    }

    /**
     * Shows the fluency comment, then the excellent and to-improve sentence lists; tapping a
     * sentence plays its recording with that row's icon animated.
     */
    fun showFluency(result: VoiceStreamResult) {
        val fluencyComment = result.fluencyData?.fluencyComment //流利度总评
        val excellentSentences = result.fluencyData?.excellentSentences //流利度精彩表现
        val improveSentences = result.fluencyData?.improveSentences //流利度can be improved（optional）

        tv_fluency_desc.text = fluencyComment
        TypefaceHelper.applyFont(tv_fluency_title, Font.poppins_medium)
        TypefaceHelper.applyFont(tv_fluency_desc, Font.poppins_regular)

        // A null list counts as -1, so null or empty hides the whole excellent block, title
        // included.
        if (excellentSentences?.size ?: -1 > 0) {
            TypefaceHelper.applyFont(tv_fluency_excellent_title, Font.poppins_regular)
            rv_fluency_excellent_rv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val excAdapter = IeltsJiJingReportFluExcAdapter(excellentSentences!!, profilePicUrl)
            rv_fluency_excellent_rv.adapter = excAdapter
            excAdapter.setOnItemClickListener { adapter, view, position ->
                if (mediaPlayer.isPlaying) {
                    onPostLoad()
                }
                playState = 1
                animationView = view.findViewById(R.id.iv_video_play_gram)
                val excBean = adapter.data[position] as IeltsReportBean.FluencyBean.ExcellentSentencesBean
                playAudio(excBean.sentenceUrl)
            }
        } else {
            CommonUtils.hide(ll_fluency_excellent)
        }

        // Null or empty hides only the to-improve list itself.
        if (improveSentences?.size ?: -1 > 0) {
            rv_fluency_rv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val impAdapter = IeltsJiJingReportFluImpAdapter(improveSentences!!, profilePicUrl)
            rv_fluency_rv.adapter = impAdapter
            impAdapter.setOnItemClickListener { adapter, view, position ->
                if (mediaPlayer.isPlaying) {
                    onPostLoad()
                }
                playState = 1
                animationView = view.findViewById(R.id.iv_video_play_gram)

                val impBean = adapter.data[position] as IeltsReportBean.FluencyBean.ImproveSentencesBean

                playAudio(impBean.sentenceUrl)
            }
        } else {
            CommonUtils.hide(rv_fluency_rv)
        }

    }


    /**
     * Joins items with "; " and no separator before the first: ["a", "b", "c"] gives "a; b; c",
     * one item gives just that item, and an empty list gives an empty string.
     */
    fun joinStrings(list: ArrayList<String>): String {
        var joined = ""
        for (i in list.indices) {
            joined = if (i == 0) {
                "$joined${list[i]}"
            } else {
                "$joined; ${list[i]}"
            }
        }
        return joined
    }


    // Orders wrong words by text length, shortest first
    inner class WordLengthComparator : Comparator<IeltsReportBean.PronBean.WrongWordsBean> {
        /**
         * A null text counts as length 0. Lengths are never negative, so the subtraction cannot
         * overflow and its sign orders the pair: "go" against "apple" gives -3, so "go" comes
         * first.
         */
        override fun compare(o1: IeltsReportBean.PronBean.WrongWordsBean, o2: IeltsReportBean.PronBean.WrongWordsBean): Int {
            val l1 = o1.text?.length ?: 0
            val l2 = o2.text?.length ?: 0
            return l1 - l2
        }
    }

    /**
     * The value 1 means the clip now loading owns an animation view to start on prepare and to
     * reset on stop. This fragment only ever sets it to 1.
     */
    var playState: Int = 0

    /**
     * Icon of the row whose clip is playing; each tap replaces it, and the standard-pronunciation
     * tap clears it.
     */
    var animationView: LottieAnimationView? = null

    /**
     * Shows the teacher's written comment if it is non-blank, and one audio row per entry that has
     * a URL.
     */
    override fun showTeacherReview(teacherComment: String?, teacherVideo: List<IeltsHomeworkTeacherReview>?) {
        super.showTeacherReview(teacherComment, teacherVideo)
        CommonUtils.show(rl_teacher_review)
        CommonUtils.show(divider_teacher_review)
        if (!CommonUtils.isEmptyText(teacherComment)) {
            CommonUtils.show(tv_teacher_review_desc)
            tv_teacher_review_desc.text = teacherComment
        } else {
            CommonUtils.hide(tv_teacher_review_desc)
        }
        // Rows from an earlier call are removed first, so calling this again does not duplicate
        // them.
        layout_teacher_answer_audio.removeAllViews()
        if (teacherVideo != null && teacherVideo.isNotEmpty()) {
            val inflater = LayoutInflater.from(context)
            for (data in teacherVideo) {
                val url = data.url
                // The container becomes visible only once a row is actually added; if every URL is
                // blank, it keeps whatever visibility it had before.
                if (!url.isNullOrBlank()) {
                    CommonUtils.show(layout_teacher_answer_audio)
                    val view = inflater.inflate(R.layout.view_ielts_homework_teacher_review_audio, null, false)
                    // The row width comes from the duration text measured by TextSizeUtils plus
                    // 40, and a missing duration is measured as "0".
                    val params = LinearLayout.LayoutParams(TextSizeUtils.getTextSizePx(context, data.duration
                            ?: "0") + 40, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layout_teacher_answer_audio.addView(view, params)
                    val videoDuration: TextView? = view.findViewById(R.id.tv_teacher_answer_video_time)
                    view.findViewById<RelativeLayout>(R.id.rl_teacher_answer_video).setOnClickListener {
                        if (mediaPlayer.isPlaying) {
                            onPostLoad()
                        }
                        playState = 1
                        animationView = view.findViewById(R.id.lav_animation_teacher)
                        playAudio(data.url)

                    }
                    // The duration label shows as, for example, "12s", or "0s" when no duration is
                    // given.
                    videoDuration?.text = "${data.duration ?: "0"}s"
                }
            }
        } else {
            CommonUtils.hide(layout_teacher_answer_audio)
        }

    }

    /**
     * Stops the shared clip from any source: the animation reset runs through
     * CommonUtils.runWithContext and only when a context exists and playState is 1, while
     * stopping, resetting and releasing focus always happen.
     */
    override fun onPostLoad() {
        val context = context
        if (context != null) {
            CommonUtils.runWithContext(context) {
                if (playState == 1) {
                    resetAnimation(animationView)
                }
            }
        }


        // Stop and then reset leave the player idle, which playAudio expects before its next
        // setDataSource.
        mediaPlayer.stop()
        mediaPlayer.reset()
        abandonAudioFocus()
    }

    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioListener)
    }

    /**
     * Shows the Part 2 voice guide only on the first question load: the preference defaults to
     * true and is cleared before the dialog appears.
     */
    fun showVoiceGuideDialog() {
        val activity = activity!!
        if (SPUtils.getBoolean(activity, "ieltsVoicePart2Guide", true)) {
            SPUtils.commitPrefs(activity, null) { putBoolean("ieltsVoicePart2Guide", false) }
            val dialog = AlertDialog.Builder(context!!, R.style.Dialog_Transparent).setView(R.layout.dialog_ielts_voice_guide).create()
            dialog.show()

            val lp = dialog.window!!.attributes

            // The dialog's width is copied from the activity window's layout width, and the dialog
            // is centred.
            lp.width = activity.window.attributes.width
            dialog.window!!.setGravity(Gravity.CENTER)
            dialog.window!!.attributes = lp

            dialog.findViewById<TextView>(R.id.text_part)!!.text = "Part 2"
            dialog.findViewById<TextView>(R.id.text_desc)!!.text = "阅读题目手动点击开始录音"

            // A tap anywhere on the guide layout dismisses the dialog.
            dialog.findViewById<RelativeLayout>(R.id.layout_guide)!!.setOnClickListener { dialog.cancel() }
        }
    }
}
