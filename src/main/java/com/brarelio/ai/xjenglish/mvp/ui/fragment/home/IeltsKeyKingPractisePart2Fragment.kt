/*
 * Shows an IELTS part 2 practice question and builds a bottom-dialog report of the user's scored
 * spoken answer, with audio playback for single words, sentences and teacher reviews. Question
 * data goes through bindQuestionData into the fragment's own view. onBindAnswer builds
 * bottomDialog and, when the user has access, fills its pronunciation, vocabulary, grammar and
 * fluency sections. Every playback in this class goes through the inherited mediaPlayer: click
 * handlers stop any current audio, set playMode and animationView, then call showAnimation, and
 * onPrepared starts the audio, the row animation and audio focus. stopUserAnimation undoes this on
 * completion, on focus loss, on a new click and when the fragment is hidden.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Context
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TextSizeUtils
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkTeacherReview
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportProBean
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportFluExcAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportFluImpAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportGramAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportLOPAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJiJingReportPronAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsReviewPart2Adapter
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import de.hdodenhof.circleimageview.CircleImageView
import java.io.IOException
import java.util.Collections

class IeltsKeyKingPractisePart2Fragment : IeltsKeyKingPractiseBaseFragment(),
    MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Lottie view of the row whose recording is playing, read by onPrepared and stopUserAnimation.
     * It is null for playback without a row animation, such as the standard pronunciation of a
     * word.
     */
    var animationView: LottieAnimationView? = null
    /**
     * Set to 1 by the user-recording, grammar and fluency clicks and never set back in this class.
     * While it is 1, onPrepared animates animationView and stopUserAnimation gives it back its
     * static icon.
     */
    var playMode = 0

    /**
     * Created lazily by requestAudioFocus. It stays null if focus was never requested, and then
     * abandonAudioFocus does nothing.
     */
    private var audioManager: AudioManager? = null
    private val audioUrl =
        "https://media.example/course/engineering_us.mp3"
    /**
     * Loaded in onViewCreated and handed to the pronunciation, grammar and fluency adapters.
     */
    private var profilePicUrl: String? = null

    /**
     * Only loss and transient loss act, and only while the player is playing, by tearing playback
     * down. Regaining focus and any other change, such as transient loss with ducking, do nothing,
     * so playback is not resumed after a loss.
     */
    var audioListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN
                    // 重新获得音频焦点
                -> {
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                AudioManager.AUDIOFOCUS_LOSS
                    // 失去音频焦点
                -> if (mediaPlayer.isPlaying) {
                    stopUserAnimation()
                }
            }
        }

    /**
     * Called from onPrepared after playback has started. If context is null, casting null to the
     * non-null AudioManager type throws; the catch swallows it, audioManager stays null and no
     * focus is requested.
     */
    private fun requestAudioFocus(context: Context?) {
        try {
            if (null == audioManager) {
                audioManager = (context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            }
            audioManager?.requestAudioFocus(
                audioListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing while audioManager is null. It runs after every stop and again on destroy.
     */
    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioListener) //释放焦点

    }


    /**
     * Orders wrong words by text length, shortest first, and counts null text as length 0. For
     * example "cat" against "apple" gives 3 - 5 = -2, so "cat" sorts first. Lengths are never
     * negative, so the subtraction cannot overflow.
     */
    inner class WrongWordsLengthComparator :
        java.util.Comparator<IeltsReportBean.PronBean.WrongWordsBean> {
        override fun compare(
            o1: IeltsReportBean.PronBean.WrongWordsBean,
            o2: IeltsReportBean.PronBean.WrongWordsBean
        ): Int {
            return (o1.text?.length ?: 0) - (o2.text?.length ?: 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val v =
            inflater.inflate(R.layout.fragment_ielts_keyking_practise_part2, container, false)
        return v
    }

    override fun loadQuestionData() {
        super.loadQuestionData()

    }

    /**
     * The icon updates go through runOnUi, while stopping and resetting the player and releasing
     * focus run directly on the calling thread. Two views get their static icon back: the
     * remembered animationView, when playMode is 1, and the first user_lav_animation found in the
     * fragment's own view. Reset returns the player to idle, so showAnimation can later set a new
     * source.
     */
    override fun stopUserAnimation() {
        context?.runOnUi {
            if (playMode == 1) {
                showVoideIcon(animationView)
            }
            view?.findViewById<LottieAnimationView>(R.id.user_lav_animation)?.run {
                animation?.reset()
                cancelAnimation()
                setImageResource(R.mipmap.ielts_sound)
            }

        }
        mediaPlayer.stop()
        mediaPlayer.reset()
        abandonAudioFocus()
    }

    /**
     * Puts "; " between items and nothing at either end. ["a", "b", "c"] gives "a; b; c", and an
     * empty list gives an empty result.
     */
    fun joinStrings(strings: ArrayList<String>): String {
        var result = ""
        if (strings.isNotEmpty()) {
            for (index in 0..strings.size - 1) {
                result = if (index == 0) result + strings[index] else "$result; " + strings[index]
            }
        }
        return result
    }


    /**
     * The base binding runs first, then this fragment's part 2 question views are filled.
     */
    override fun bindQuestionData(quesData: IeltsQuestionData) {
        super.bindQuestionData(quesData)
        bindQuestionData2(quesData)
    }


    override fun bindUserAnswer(userAnswer: VoiceStreamResult) {
        super.bindUserAnswer(userAnswer)
    }

    /**
     * Binds through runOnUi. data.result must be non-null, otherwise !! throws.
     */
    override fun onResultReceived(data: VoiceStreamResultPack) {
        super.onResultReceived(data)
        context?.runOnUi {
            bindUserAnswer(data.result!!)
        }
    }


    /**
     * Starts playback asynchronously. reset puts the player back in the idle state that
     * setDataSource requires, and prepareAsync later triggers onPrepared, which actually starts
     * the audio. URLs that CommonUtils.isEmpty rejects are ignored, and only IOException is
     * caught.
     */
    override fun showAnimation(url: String?, animationView: LottieAnimationView?) {
        if (CommonUtils.isEmpty(url)) {
            return
        }
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the teacher review area of bottomDialog. The audio container is emptied first, so
     * repeated calls do not stack rows. Each review with a non-blank url gets one row, and reviews
     * with a blank url are skipped.
     */
    override fun showTeacherReview(
        comment: String?,
        teacherAudioList: List<IeltsHomeworkTeacherReview>?,
    ) {
        super.showTeacherReview(
            comment,
            teacherAudioList
        )
        CommonUtils.showView(bottomDialog?.findViewById(R.id.rl_teacher_review))

        if (!CommonUtils.isEmpty(comment)) {
            CommonUtils.showView(bottomDialog?.findViewById(R.id.tv_teacher_review_desc))
            bottomDialog?.findViewById<TextView>(R.id.tv_teacher_review_desc)?.text = comment
        } else {
            CommonUtils.hideView(bottomDialog?.findViewById(R.id.tv_teacher_review_desc))
        }
        bottomDialog?.findViewById<LinearLayout>(R.id.layout_teacher_answer_audio)?.removeAllViews()
        // If the list is non-empty but every url is blank, no row is added and the container keeps
        // whatever visibility it had.
        if (!teacherAudioList.isNullOrEmpty()) {
            val inflater = LayoutInflater.from(context)
            for (teacherReview in teacherAudioList) {
                val audioUrl = teacherReview.url
                if (audioUrl.isNullOrBlank()) {
                    continue
                }
                CommonUtils.showView(bottomDialog?.findViewById(R.id.layout_teacher_answer_audio))
                val teacherReviewView: View =
                    inflater.inflate(R.layout.view_ielts_homework_teacher_review_audio, null, false)

                // A null duration is shown as "0s". The row width is TextSizeUtils.getTextSizePx
                // of the duration text plus 40 px, so a result of 30 gives a 70 px row.
                val timeStr: String = teacherReview.duration ?: "0"
                val flp = LinearLayout.LayoutParams(
                    TextSizeUtils.getTextSizePx(context, timeStr) + 40,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                bottomDialog?.findViewById<LinearLayout>(R.id.layout_teacher_answer_audio)
                    ?.addView(
                        teacherReviewView,
                        flp
                    )
                //显示时长
                teacherReviewView.findViewById<TextView>(R.id.tv_teacher_answer_video_time)
                    .apply {
                        text = "${timeStr}s"
                    }
                //audio
                teacherReviewView.findViewById<RelativeLayout>(R.id.rl_teacher_answer_video)
                    .setOnClickListener(
                        TeacherReviewAudioClickListener(
                            teacherReview,
                            teacherReviewView,
                            this,
                            inflater
                        )
                    )
            }
        } else {
            //教师没有点评
            CommonUtils.hideView(bottomDialog?.findViewById(R.id.layout_teacher_answer_audio))
        }
    }

    override fun handleError(t: Throwable) {
        super.handleError(t)
    }

    fun showVoideIcon(animationView: LottieAnimationView?) {
        animationView?.setImageResource(R.mipmap.ico_report_voide)
    }

    /**
     * Fills the question card: the examiner image through Glide, the question text in poppins
     * medium, and the description lines in a vertical list. descriptionInfo must be a non-null
     * ArrayList, because the cast on it throws otherwise.
     */
    fun bindQuestionData2(quesData: IeltsQuestionData) {
        val iv_examinerProfile = requireView().findViewById<CircleImageView>(R.id.examinerProfile)
        Glide.with(iv_examinerProfile).load(quesData.imageUrl).into(iv_examinerProfile)

        val quest =
            quesData.questionInfo?.text
        val desArry = quesData.questionInfo?.descriptionInfo as ArrayList<String>
        requireView().findViewById<TextView>(R.id.tv_part2_quest).apply {
            text = quest
        }

        TypefaceHelper.applyFont(
            requireView().findViewById<TextView>(R.id.tv_part2_quest),
            Font.poppins_medium
        )

        val part2Adapter =
            IeltsReviewPart2Adapter(desArry)

        requireView().findViewById<RecyclerView>(R.id.rv_part2_quest_rv).apply {
            layoutManager = LinearLayoutManager(context)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_part2_quest_rv).adapter = part2Adapter
    }

    /**
     * Loads the sound animation from assets and loops it until stopUserAnimation resets the view.
     * A null view is ignored.
     */
    fun playSoundAnimation(animation: LottieAnimationView?) {
        if (animation != null) {
            animation.setAnimation("playvido/soundplay.json")
            animation.loop(true)
            animation.playAnimation()
        }
    }

    /**
     * Builds the report dialog at the display's width and sets it up inside the lambda. overall
     * and the four sub-scores must be non-null, because each is unwrapped with !!. The detail
     * sections are bound only if vip, vipUser or isEvaluated is true. Otherwise the review area is
     * hidden and the purchase layout opens the guide screen on click.
     */
    override fun onBindAnswer(answer: VoiceStreamResult) {
        val contex = context!!
        bottomDialog =
            HomeBottomDialog(
                contex,
                R.layout.dialog_bottom_keyking_report1,
                activity!!.window.windowManager.defaultDisplay.width
            ) {
                bottomDialog?.setCanceledOnTouchOutside(true)
                bottomDialog?.findViewById<View>(R.id.dialog_placeholder)
                    ?.setOnClickListener { bottomDialog?.dismiss() }

                CommonUtils.showView(bottomDialog?.findViewById(R.id.card_answer_score))
                showScoreRange(answer)

                val isEvaluated = answer.isEvaluated
                val overall = answer.overallThousand?.toInt()
                val pronunciation = answer.pronThousand?.toInt()
                val vocabulary = answer.vocabularyThousand?.toInt()
                val grammar = answer.grammarThousand?.toInt()
                val fluency = answer.fluencyThousand?.toInt()

                Log.d("======", (overall!! * 11.11111111111111).toFloat().toString())
                // The circle animates from 0.1 to a tenth of overall, so an overall of 720 ends at
                // 72.0.
                bottomDialog?.findViewById<CirclePercentBar>(R.id.circle_bar)?.animateProgress(
                    0.1f,
                    (overall.toFloat() * 0.1).toFloat(),
                    DecelerateInterpolator()
                )

                // Each bar runs up to 10000 and takes ten times its score. A pronunciation score
                // of 650 therefore sets 6500 of 10000, which fills 65% of the bar.
                bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_pronunciation)?.max =
                    10000
                bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_vocabulary)?.max =
                    10000
                bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_grammar)?.max = 10000
                bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_fluency)?.max = 10000

                bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_pronunciation)
                    ?.progress = pronunciation!! * 10
                bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_vocabulary)?.progress =
                    vocabulary!! * 10
                bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_grammar)?.progress =
                    grammar!! * 10
                bottomDialog?.findViewById<ContentLoadingProgressBar>(R.id.pb_fluency)?.progress =
                    fluency!! * 10

                bottomDialog?.findViewById<TextView>(R.id.tv_pronunciation_score)?.text =
                    pronunciation.toString()
                bottomDialog?.findViewById<TextView>(R.id.tv_vocabulary_score)?.text =
                    vocabulary.toString()
                bottomDialog?.findViewById<TextView>(R.id.tv_grammar_score)?.text =
                    grammar.toString()
                bottomDialog?.findViewById<TextView>(R.id.tv_fluency_score)?.text =
                    fluency.toString()

                TypefaceHelper.applyFont(
                    bottomDialog?.findViewById(R.id.tv_pronunciation),
                    Font.poppins_regular
                )
                TypefaceHelper.applyFont(
                    bottomDialog?.findViewById(R.id.tv_vocabulary),
                    Font.poppins_regular
                )
                TypefaceHelper.applyFont(
                    bottomDialog?.findViewById(R.id.tv_grammar),
                    Font.poppins_regular
                )
                TypefaceHelper.applyFont(
                    bottomDialog?.findViewById(R.id.tv_fluency),
                    Font.poppins_regular
                )
                TypefaceHelper.applyFont(
                    bottomDialog?.findViewById(R.id.tv_pronunciation_score),
                    Font.poppins_medium
                )
                TypefaceHelper.applyFont(
                    bottomDialog?.findViewById(R.id.tv_vocabulary_score),
                    Font.poppins_medium
                )
                TypefaceHelper.applyFont(
                    bottomDialog?.findViewById(R.id.tv_grammar_score),
                    Font.poppins_medium
                )
                TypefaceHelper.applyFont(
                    bottomDialog?.findViewById(R.id.tv_fluency_score),
                    Font.poppins_medium
                )

                // With vip, vipUser and isEvaluated all false, the purchase option is shown. If
                // any one of them is true, all four sections are bound.
                if (!this.vip && !this.vipUser && !isEvaluated) {//无权限显示购买选项
                    bottomDialog?.findViewById<RelativeLayout>(R.id.rl_answer_review)
                        ?.setVisibility(View.GONE)
                    bottomDialog?.findViewById<LinearLayout>(R.id.layout_ielts_plan_buy)?.run {
                        setVisibility(View.VISIBLE)
                        setOnClickListener(KeyKingGuideClickListener(this))
                    }
                } else {

                    bottomDialog?.findViewById<RelativeLayout>(R.id.rl_answer_review)
                        ?.setVisibility(View.VISIBLE)
                    bindEvaluation(answer)
                    bindPronunciation(answer)
                    bindVocabulary(answer)
                    bindGrammar(answer)
                    bindFluency(answer)

                    bottomDialog?.findViewById<RelativeLayout>(R.id.rl_answer_review)
                        ?.setVisibility(View.VISIBLE)
                    bottomDialog?.findViewById<LinearLayout>(R.id.layout_ielts_plan_buy)
                        ?.setVisibility(View.GONE)
                }
                val string = SpannableString("说明：单题练习的的评分指数仅反映当前题目的掌握程度，大致能够反映你在考试中可获得的成绩。查看评分说明 ")
                // The clickable span starts where the trailing link text begins and ends one
                // character before the end, so the final space is not clickable. A click opens
                // WebViewActivity on the score rule URL with its title shown.
                string.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(paint: TextPaint?) {
                        super.updateDrawState(paint)
                        paint?.color = Color.parseColor("#307BFE")
                        paint?.isUnderlineText = true
                    }

                    override fun onClick(widget: View) {
                        startActivity(
                            Intent(context, WebViewActivity::class.java)
                                .putExtra(WebViewActivity.KEY_URL, getString(R.string.ielts_score_rule_url))
                                .putExtra(
                                    WebViewActivity.getKeyShowWebTitle(), true
                                )
                        )
                    }
                }, string.length - "查看评分说明 ".length, string.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                bottomDialog?.findViewById<View>(R.id.view_ielts_keyking_score_introduce)
                    ?.findViewById<TextView>(R.id.score_introduce)?.text = string
                // Without LinkMovementMethod, the ClickableSpan would not receive taps.
                bottomDialog?.findViewById<View>(R.id.view_ielts_keyking_score_introduce)
                    ?.findViewById<TextView>(R.id.score_introduce)?.movementMethod =
                    LinkMovementMethod.getInstance()
            }
    }

    /**
     * Shows the answer's review text under the evaluation title.
     */
    fun bindEvaluation(userAnswer: VoiceStreamResult) {
        //评语
        bottomDialog?.findViewById<TextView>(R.id.tv_evaluate_desc)?.text = userAnswer.review

        TypefaceHelper.applyFont(
            bottomDialog?.findViewById(R.id.tv_evaluate_title),
            Font.poppins_medium
        )
        TypefaceHelper.applyFont(
            bottomDialog?.findViewById(R.id.tv_evaluate_desc),
            Font.poppins_regular
        )
    }

    /**
     * Sorts the wrong words in place, shortest first. A null list counts as empty. Text of up
     * to 12 characters is built with 2 and longer text with 4; null text counts as 0.
     */
    fun bindPronunciation(userAnswer: VoiceStreamResult) {
        val pronData = userAnswer.pronData

        val pron_des = pronData?.pronComment
        val wrongWords = userAnswer.pronData?.wrongWords ?: ArrayList()
        Collections.sort(wrongWords, WrongWordsLengthComparator())
        val pronBeans = ArrayList<IeltsReportProBean>()
        wrongWords!!.forEach {
            if ((it.text?.length ?: 0) <= 12) {
                pronBeans.add(
                    IeltsReportProBean(
                        1,
                        2,
                        it.text,
                        it.userPronAudioUrl,
                        it.userPronAudioTime,
                        it.standardPron,
                        it.standardPronAudioUrl
                    )
                )
            } else {
                pronBeans.add(
                    IeltsReportProBean(
                        1,
                        4,
                        it.text,
                        it.userPronAudioUrl,
                        it.userPronAudioTime,
                        it.standardPron,
                        it.standardPronAudioUrl
                    )
                )
            }
        }
        TypefaceHelper.applyFont(
            bottomDialog?.findViewById(R.id.tv_pronunciation_title),
            Font.poppins_medium
        )
        bottomDialog?.findViewById<TextView>(R.id.tv_pronunciation_desc)?.text = pron_des
        TypefaceHelper.applyFont(
            bottomDialog?.findViewById(R.id.tv_pronunciation_desc),
            Font.poppins_regular
        )
        // With no wrong words, the list is hidden and no adapter or click handler is attached.
        if (wrongWords.size <= 0) {
            CommonUtils.hideView(bottomDialog?.findViewById(R.id.rv_pronounciation_rv))
            return
        }

        val damagePronAdapter = IeltsJiJingReportPronAdapter(pronBeans, profilePicUrl)
        // Four columns with spans of 2 or 4 let two short words share a row while a long word
        // takes a full row. Word lengths 5, 8 and 15 give the rows [5, 8] and [15]. The grid
        // itself never scrolls vertically.
        val gridLayoutManager = object : GridLayoutManager(activity, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val recyclerView = bottomDialog?.findViewById<RecyclerView>(
            R.id.rv_pronounciation_rv
        )
        recyclerView?.layoutManager = gridLayoutManager
        damagePronAdapter.setSpanSizeLookup(SpanSizeByProBean(pronBeans))
        bottomDialog?.findViewById<RecyclerView>(R.id.rv_pronounciation_rv)?.adapter = damagePronAdapter
        // Any current playback is stopped first so that a new source can be set. Tapping the word
        // plays its standard audio with no row animation. Tapping the answer part sets playMode to
        // 1 and animates that row while the user's recording plays.
        damagePronAdapter.setOnItemChildClickListener { adapter, view, position ->
            val url = when (view.id) {
                R.id.rl_pron_words -> {
                    if (mediaPlayer.isPlaying) {
                        stopUserAnimation()
                    }
                    // playMode is left as it was here. If it is still 1, onPrepared calls
                    // playSoundAnimation with null, which does nothing.
                    animationView = null
                    val bean = adapter.data[position] as IeltsReportProBean
                    bean.standardPronAudioUrl
                }
                R.id.rl_pron_words_answer -> {
                    if (mediaPlayer.isPlaying) {
                        stopUserAnimation()
                    }
                    playMode = 1
                    animationView = view.findViewById<LottieAnimationView>(R.id.user_lav_animation)
                    val bean = adapter.data[position] as IeltsReportProBean
                    bean.userPronAudioUrl
                }
                else -> return@setOnItemChildClickListener
            }
            showAnimation(url, null)
        }



    }

    /**
     * vocabularyData and its four word lists must be non-null, because each is unwrapped with !!.
     * An empty list hides its row, and a non-empty list is shown as one semicolon-separated
     * string.
     */
    fun bindVocabulary(userAnswer: VoiceStreamResult) {
        val vocaBulary = userAnswer.vocabularyData!!
        val vocabularyWord = vocaBulary?.vocabularyComment
        val vocabularySentence = vocaBulary?.synanymComment

        val uncommonWords = vocaBulary?.uncommonWords
        val higherLevelWords = vocaBulary?.highLevelWords
        val academicCollocations = vocaBulary?.academicWords
        val commonCollocations = vocaBulary?.idioms
        val emerging = vocaBulary?.synanymWord

        TypefaceHelper.applyFont(
            bottomDialog?.findViewById(R.id.tv_lexical_title),
            Font.poppins_medium
        )
        bottomDialog?.findViewById<TextView>(R.id.tv_lexical_desc)?.text = vocabularyWord
        bottomDialog?.findViewById<TextView>(R.id.tv_opinions_desc)?.text = vocabularySentence
        TypefaceHelper.applyFont(
            bottomDialog?.findViewById(R.id.tv_lexical_desc),
            Font.poppins_regular
        )
        TypefaceHelper.applyFont(
            bottomDialog?.findViewById(R.id.tv_opinions_desc),
            Font.poppins_regular
        )

        //不常用
        if (uncommonWords!!.size > 0) {
            bottomDialog?.findViewById<TextView>(R.id.tv_lexical_uncommon_desc)?.text =
                joinStrings(uncommonWords)
            TypefaceHelper.applyFont(
                bottomDialog?.findViewById(R.id.tv_lexical_uncommon_desc),
                Font.poppins_regular
            )
        } else {
            CommonUtils.hideView(bottomDialog?.findViewById(R.id.ll_lexical_uncommon))
        }

        if (higherLevelWords!!.size > 0) {
            bottomDialog?.findViewById<TextView>(R.id.tv_lexical_higher_desc)?.text =
                joinStrings(higherLevelWords)
            TypefaceHelper.applyFont(
                bottomDialog?.findViewById(R.id.tv_lexical_higher_desc),
                Font.poppins_regular
            )
        } else {
            CommonUtils.hideView(bottomDialog?.findViewById(R.id.ll_lexical_higher))
        }

        if (academicCollocations!!.size > 0) {
            bottomDialog?.findViewById<TextView>(R.id.tv_lexical_academic_desc)?.text =
                joinStrings(academicCollocations)
            TypefaceHelper.applyFont(
                bottomDialog?.findViewById(R.id.tv_lexical_academic_desc),
                Font.poppins_regular
            )
        } else {
            CommonUtils.hideView(bottomDialog?.findViewById(R.id.ll_lexical_academic))
        }


        if (commonCollocations!!.size > 0) {
            bottomDialog?.findViewById<TextView>(R.id.tv_lexical_idioms_desc)?.text =
                joinStrings(commonCollocations)
            TypefaceHelper.applyFont(
                bottomDialog?.findViewById(R.id.tv_lexical_idioms_desc),
                Font.poppins_regular
            )
        } else {
            CommonUtils.hideView(bottomDialog?.findViewById(R.id.ll_lexical_idioms))
        }


        // A null synanymWord list becomes -1 and fails the check just like an empty one, which
        // hides both the word list and its comment text.
        if ((emerging?.size ?: -1) > 0) {
            CommonUtils.showView(
                bottomDialog?.findViewById(R.id.tv_opinions_desc)
            )
            TypefaceHelper.applyFont(
                bottomDialog?.findViewById(R.id.tv_opinions_word),
                Font.poppins_medium
            )
            TypefaceHelper.applyFont(
                bottomDialog?.findViewById(R.id.tv_opinions_note),
                Font.poppins_medium
            )
            val emergingAdapter = IeltsJiJingReportLOPAdapter(emerging!!)
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_opinions_rv)?.layoutManager =
                object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_opinions_rv)?.adapter = emergingAdapter
        } else {
            CommonUtils.hideView(
                bottomDialog?.findViewById(R.id.ll_opinions_rv)
            )//关键词+解释
            CommonUtils.hideView(
                bottomDialog?.findViewById(R.id.tv_opinions_desc)
            )//文本
        }
    }

    /**
     * Lists grammar mistakes, and a null or empty mistakes list hides the list. Tapping a mistake
     * stops the current audio and plays its userGrammerAudioUrl with that row's animation.
     */
    fun bindGrammar(userAnswer: VoiceStreamResult) {
        //语法分析
        val grammarData = userAnswer.grammerData
        val grammerComment = grammarData?.grammerComment
        val mistakes = grammarData?.mistakes
        TypefaceHelper.applyFont(
            bottomDialog?.findViewById(R.id.tv_grammatical_title),
            Font.poppins_medium
        )
        bottomDialog?.findViewById<TextView>(R.id.tv_grammatical_desc)?.text = grammerComment

        TypefaceHelper.applyFont(
            bottomDialog?.findViewById(R.id.tv_grammatical_desc),
            Font.poppins_regular
        )
        //句子错误并取出音频
        if ((mistakes?.size ?: -1) > 0) {
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_grammatical_rv)?.layoutManager =
                object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            val grammarAdapter = IeltsJiJingReportGramAdapter(mistakes!!, profilePicUrl)
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_grammatical_rv)?.adapter = grammarAdapter
            grammarAdapter.setOnItemClickListener { adapter, view, position ->
                if (mediaPlayer.isPlaying) {
                    stopUserAnimation()
                }
                playMode = 1
                animationView = view.findViewById<LottieAnimationView>(R.id.user_lav_animation)
                val bean =
                    adapter.data[position] as IeltsReportBean.GrammerBean.MistakesBean
                showAnimation(bean.userGrammerAudioUrl, null)
            }
        } else {
            CommonUtils.hideView(bottomDialog?.findViewById(R.id.rv_grammatical_rv))
        }

    }


    /**
     * Binds the fluency comment and two sentence lists; a tap on either list plays that sentence's
     * sentenceUrl, the same way as the grammar list. An empty excellent list hides its whole
     * ll_fluency_excellent block, whereas an empty improve list hides only rv_fluency_rv.
     */
    fun bindFluency(userAnswer: VoiceStreamResult) {
        val fluencyData = userAnswer.fluencyData
        val fluencyComment = fluencyData?.fluencyComment
        val excellentSentences = userAnswer.fluencyData?.excellentSentences//优等句
        val improveSentences = userAnswer.fluencyData?.improveSentences//需改进句子
        //整体评语
        bottomDialog?.findViewById<TextView>(R.id.tv_fluency_desc)?.text = fluencyComment
        TypefaceHelper.applyFont(
            bottomDialog?.findViewById(R.id.tv_fluency_title),
            Font.poppins_medium
        )
        TypefaceHelper.applyFont(
            bottomDialog?.findViewById(R.id.tv_fluency_desc),
            Font.poppins_regular
        )
        if ((excellentSentences?.size ?: -1) > 0) {
            TypefaceHelper.applyFont(
                bottomDialog?.findViewById(R.id.tv_fluency_excellent_title),
                Font.poppins_regular
            )
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_fluency_excellent_rv)?.layoutManager =
                object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            val excellentAdapter =
                IeltsJiJingReportFluExcAdapter(excellentSentences!!, profilePicUrl)
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_fluency_excellent_rv)?.adapter =
                excellentAdapter
            excellentAdapter.setOnItemClickListener { adapter, view, position ->
                if (mediaPlayer.isPlaying) {
                    stopUserAnimation()
                }
                playMode = 1
                animationView = view.findViewById<LottieAnimationView>(R.id.user_lav_animation)
                val bean =
                    adapter.data[position] as IeltsReportBean.FluencyBean.ExcellentSentencesBean
                showAnimation(bean.sentenceUrl, null)

            }
        } else {
            CommonUtils.hideView(bottomDialog?.findViewById(R.id.ll_fluency_excellent))
        }
        if ((improveSentences?.size ?: -1) > 0) {
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_fluency_rv)?.layoutManager =
                object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            val fluencyAdapter =
                IeltsJiJingReportFluImpAdapter(improveSentences!!, profilePicUrl)
            bottomDialog?.findViewById<RecyclerView>(R.id.rv_fluency_rv)?.adapter = fluencyAdapter
            fluencyAdapter.setOnItemClickListener { adapter, view, position ->
                if (mediaPlayer.isPlaying) {
                    stopUserAnimation()
                }
                playMode = 1
                animationView = view.findViewById<LottieAnimationView>(R.id.user_lav_animation)
                val bean = adapter.data[position] as IeltsReportBean.FluencyBean.ImproveSentencesBean
                showAnimation(bean.sentenceUrl, null)

            }
        } else {
            CommonUtils.hideView(bottomDialog?.findViewById(R.id.rv_fluency_rv))
        }

    }


    /**
     * Dismissing before show re-presents a dialog that is already open. If onBindAnswer has not
     * built a dialog yet, nothing appears.
     */
    override fun onReportClick(answer: VoiceStreamResult) {
        if (bottomDialog?.isShowing == true) {
            bottomDialog?.dismiss()
        }
        bottomDialog?.show()
    }




    /**
     * Completion runs the same teardown as a manual stop, which restores the icons and releases
     * focus.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        stopUserAnimation()
    }

    /**
     * The audio starts before focus is requested. The row animation runs only when playMode is 1.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        if (playMode == 1) {
            playSoundAnimation(animationView)
        }
        mp?.start()
        requestAudioFocus(context)
    }


    /**
     * Disposes the inherited subscriptions and clears both references, so later code finds none
     * pending.
     */
    override fun onStop() {
        super.onStop()
        secondDisposable?.dispose()
        secondDisposable = null
        thirdDisposable?.dispose()
        thirdDisposable = null
    }

    /**
     * Registers this fragment as the completion and prepared listener and MediaPlayerErrorLogger
     * as the error listener. Because that logger returns true, a playback error does not lead to
     * onCompletion.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profilePicUrl = getString2(context!!, "profilePicUrl", "")
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnErrorListener(MediaPlayerErrorLogger)
    }

    /**
     * Hiding the fragment stops and resets the player and detaches the prepared listener, so no
     * audio can start on a hidden page. Becoming visible attaches the listener again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mediaPlayer.setOnPreparedListener(this)
        } else {
            if (mediaPlayer.isPlaying) {
                stopUserAnimation()
            }
            mediaPlayer.reset()
            mediaPlayer.setOnPreparedListener(null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released at destroy, so its focus listener must not outlive it.
        abandonAudioFocus()
    }

}
