/*
 * Runs one IELTS speaking-practice question screen inside its host practice activity.
 * onViewCreated reads the launch arguments, then either binds a question passed in those arguments
 * or fetches one from IeltsService through one of four endpoints, chosen by the homework, history
 * and vip flags. bindQuestionData is the hub: it copies question state into fields, pushes theme,
 * part, membership and status to the activity, and, when a score exists, rebuilds a
 * VoiceStreamResult from the saved answer for onResultReceived. The ideas panel switches between a
 * read-only mode (disableIdeaInput) and an editing mode (setupIdeas). View lookups go through
 * findCachedViewById, whose cache is emptied in onDestroyView.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.SharedPrefs
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkTeacherReview
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingPractiseActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ScrollEditText
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.brarelio.ai.xjenglish.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.disposables.Disposable
import okhttp3.MultipartBody

/**
 * Base fragment for Key King IELTS practice.
 *
 * Provides shared utilities: view caching (findCachedViewById(id)), MediaPlayer,
 * question loading, answer and score display, and common lifecycle management.
 */
open class IeltsKeyKingPractiseBaseFragment : Fragment() {
    /**
     * Taken from the "isVip" argument and used only to pick the getQuestionsByVipUser branch in
     * loadQuestionData; vipUser below is a separate flag filled from the server's data.isVip.
     */
    internal var vip = false //默认非会员，去题库挑选问题
    internal var vipUser = false //默认非VIP用户
    /**
     * When true, this wins over every other flag in loadQuestionData, so the homework endpoint is
     * used even if keyKingPlanHistory or vip is also set.
     */
    private var homework = false //默认非作业，当前为关键哥计划
    private var homeworkCommitted = false //默认作业未提交
    private var keyKingPlanHistory = false
    var isEditing = false
    var isDataReady = false //标记数据是否填充
    var isIdeaEnabled = false
    /**
     * Filled from answerInfo.selfAnswerCount on each bind; bindUserAnswer shows it as "全部(n)" and
     * shows the count view only when it is above 1.
     */
    private var answerCount = 0 //作答次数
    internal var questionData: IeltsQuestionData? = null
    /**
     * Created with the fragment, stopped in onStop and onDestroyView, and released only in
     * onDestroy; after onDestroy the instance must not be played again.
     */
    internal var mediaPlayer = MediaPlayer()
    private var resumed = false
    /**
     * Set both from the passed-in question data in onViewCreated and again on every bind; only the
     * value 1 opens the ideas editor.
     */
    private var hasThinking = 0 // 0 否， 1 是
    internal var thinking = ""
    /**
     * Defaults to "0" when the argument is absent, and that value is still sent as the questionId
     * form field by all four requests.
     */
    internal var questionId: String = "0"
    /**
     * Assigned in onViewCreated; getPart, and so loadQuestionData, throws
     * UninitializedPropertyAccessException if called before then, as do getTheme and getPartNumber
     * for their fields.
     */
    internal lateinit var part: String
    private lateinit var partNum: String
    private lateinit var theme: String
    private var homeworkId: String = ""
    private var targetDate: String = ""
    private var questionType: String = "0"

    /**
     * Slots that subclasses fill through the setters below; this class only stores them.
     */
    internal var disposable: Disposable? = null
    internal var secondDisposable: Disposable? = null
    internal var thirdDisposable: Disposable? = null
    /**
     * showScoreRange writes into this dialog and does nothing visible while it is null.
     */
    internal var bottomDialog: HomeBottomDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Base layout for all Key King practice parts.
        return inflater.inflate(R.layout.fragment_ielts_keyking_practise_part1, container, false)
    }

    /**
     * Only request code 1003 is handled, and resultCode and data are not checked, so any return
     * from that request, including a cancel, reloads the question.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1003) {
            // 重新加载问题数据
            loadQuestionData()
        }
    }

    /**
     * Reads every argument before any loading, because loadQuestionData and bindQuestionData read
     * these fields. With no arguments at all, questionId is "0", part is "0", partNum is "Part1",
     * and all flags are false, so loadQuestionData takes the getNextQuestionByPartTheme branch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        questionId = arguments?.getString("questionId") ?: "0"
        part = arguments?.getString("part") ?: "0"
        theme = arguments?.getString("theme") ?: ""
        vip = arguments?.getBoolean("isVip") ?: false
        homework = arguments?.getBoolean("isHomework") ?: false
        homeworkId = arguments?.getString("homeworkId") ?: ""
        homeworkCommitted = arguments?.getBoolean("isHomeworkCommitted") ?: false
        keyKingPlanHistory = arguments?.getBoolean("isKeyKingPlanHistory") ?: false
        targetDate = arguments?.getString("targetDate") ?: ""
        partNum = arguments?.getString("partNum") ?: "Part1"
        // 占位View高度由Activity提供
        val placeholder = view.findViewById<View?>(R.id.placeholder)
        // Falls back to WRAP_CONTENT when the host is not an IeltsKeyKingPractiseActivity, because
        // keyKingActivity is then null.
        placeholder?.layoutParams?.height = keyKingActivity?.getBottomHeight() ?: LinearLayout.LayoutParams.WRAP_CONTENT
        // 确保问题数据准备好
        questionData = arguments?.getSerializable("ieltsQuestionData") as? IeltsQuestionData
        questionType = arguments?.getString("questionType") ?: "0"

        // The thinking state is read from the passed data here, not left to the posted bind, so
        // showIdeasEditor below already has the note text during this call.
        hasThinking = questionData?.questionInfo?.quesHasThinking ?: 0
        thinking = questionData?.questionInfo?.thinking ?: ""
        // Passed-in data is bound through view.post, so the bind runs after onViewCreated returns,
        // which is after disableIdeaInput and showIdeasEditor below.
        if (questionData == null) loadQuestionData()
        else view.post { bindQuestionData(questionData!!) }
        // Puts the editor in read-only mode first; showIdeasEditor then fills it without switching
        // it back to editing.
        disableIdeaInput()
        if (hasThinking == 1) {
            showIdeasEditor()
        }
    }

    /**
     * stop is wrapped because MediaPlayer.stop throws IllegalStateException in states such as a
     * player that was never prepared. The view cache is cleared so that the next view instance is
     * not served views from this one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            mediaPlayer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        clearFindViewByIdCache()
    }

    /**
     * Precedence is homework, then keyKingPlanHistory, then non-vip, then vip. Each branch posts a
     * multipart form, sends success to bindQuestionData and errors to handleError, and does
     * nothing while getContext() is null.
     */
    open fun loadQuestionData() {
        if (homework) {
            getContext()?.let { ctx ->
                CommonUtils.request(
                    context = ctx, serviceClass = IeltsService::class.java,
                    apiProvider = { service ->
                        service.getDetailOfHomeworkQuestion(
                            MultipartBody.Builder().setType(MultipartBody.FORM)
                                .apply {
                                    // homeworkId is "" when the argument was missing, and that
                                    // empty value is still sent.
                                    addFormDataPart("homeworkId", getHomeworkId())
                                    addFormDataPart("questionId", getQuestionId())
                                }.build()
                        )},
                    onSuccess = { questionData ->
                        bindQuestionData(questionData)
                    },
                    onError = { handleError(it) }
                )
            }
            // 设置默认标题
            view?.findViewById<TextView?>(R.id.ai_answer_review_title_tv)?.text = "AI点评"
        } else if (keyKingPlanHistory) {
            // 查询关键哥计划历史题目
            getContext()?.let { ctx ->
                CommonUtils.request(
                    context = ctx, serviceClass = IeltsService::class.java,
                    apiProvider = { service ->
                        service.getQuestionOfHistory(
                            MultipartBody.Builder().setType(MultipartBody.FORM)
                                .apply {
                                    // partNumber comes from the launch "part" argument through
                                    // getPart, not from the server-refreshed partNum.
                                    addFormDataPart("targetDate", getTargetDate())
                                    addFormDataPart("partNumber", getPart())
                                    addFormDataPart("questionId", getQuestionId())
                                }.build()
                        )},
                    onSuccess = { questionData ->
                        bindQuestionData(questionData)
                    },
                    onError = { handleError(it) }
                )
            }
        } else if (!vip) {
            getContext()?.let { ctx ->
                CommonUtils.request(
                    context = ctx, serviceClass = IeltsService::class.java,
                    apiProvider = { service ->
                        service.getNextQuestionByPartTheme(
                            MultipartBody.Builder().setType(MultipartBody.FORM)
                                .apply {
                                    // This default branch is the only one that also sends theme
                                    // and questionType.
                                    addFormDataPart("partNumber", getPart())
                                    addFormDataPart("theme", getTheme())
                                    addFormDataPart("questionId", getQuestionId())
                                    addFormDataPart("questionType", getQuestionType())
                                }.build()
                        )},
                    onSuccess = { questionData ->
                        bindQuestionData(questionData)
                    },
                    onError = { handleError(it) }
                )
            }
        } else {
            getContext()?.let { ctx ->
                CommonUtils.request(
                    context = ctx, serviceClass = IeltsService::class.java,
                    apiProvider = { service ->
                        service.getQuestionsByVipUser(
                            MultipartBody.Builder().setType(MultipartBody.FORM)
                                .apply {
                                    // Sends the same three fields as the history request but uses
                                    // the vip endpoint.
                                    addFormDataPart("targetDate", getTargetDate())
                                    addFormDataPart("partNumber", getPart())
                                    addFormDataPart("questionId", getQuestionId())
                                }.build()
                        )},
                    onSuccess = { questionData ->
                        bindQuestionData(questionData)
                    },
                    onError = { handleError(it) }
                )
            }
        }
    }

    /**
     * Thinking state is applied first, then the fields, then the activity updates, then the answer
     * area. Every activity call is skipped when the host is not an IeltsKeyKingPractiseActivity.
     */
    open fun bindQuestionData(data: IeltsQuestionData) {
        hasThinking = data.questionInfo?.quesHasThinking ?: 0
        thinking = data.questionInfo?.thinking ?: ""
        if (hasThinking == 1) showIdeasEditor()

        isDataReady = true
        this.questionData = data
        this.answerCount = data.answerInfo?.selfAnswerCount ?: 0
        this.partNum = data.questionInfo?.partNum ?: "Part1"
        // Writing partNum back into the arguments keeps the server value in the bundle that
        // onViewCreated reads with getString; String is Serializable, so that read returns it.
        arguments?.putSerializable("partNum", partNum)

        // The theme is pushed only when it is non-empty, so an empty theme leaves whatever name
        // the activity already shows.
        if (!data.questionInfo?.theme.isNullOrEmpty()) {
            keyKingActivity?.setThemeName(data.questionInfo?.theme!!)
        }
        val questionText = data.questionInfo?.theme
        keyKingActivity?.setTitlePart(partNum)

        // Membership follows the server response, separately from the vip launch flag.
        this.vipUser = data.isVip
        keyKingActivity?.setVip(vipUser)
        keyKingActivity?.setDataLoaded(true)

        // A completed answer means answerInfo.score is non-empty. With a null or "" score, the
        // record buttons are reset and the user answer area is hidden.
        val answerCompleted = hasScore()
        keyKingActivity?.updateQuestionStatus(data, answerCompleted)

        keyKingActivity?.updateNavButtons()
        keyKingActivity?.refreshRecordLayout()

        val userAnswerLayout = view?.findViewById<View?>(R.id.user_answer_layout)
        when {
            !answerCompleted -> {
                keyKingActivity?.clearRecordingHint()
                keyKingActivity?.setupRecordButtons(false)
                if (userAnswerLayout != null) {
                    CommonUtils.gone(userAnswerLayout)
                }
            }
            else -> {
                // In the completed case, the result is rebuilt from the stored answerInfo, so
                // subclasses render a saved answer through the same onResultReceived path.
                keyKingActivity?.setUserRecord(data.answerInfo?.userRecord, data.answerInfo?.audioTime)
                val resultPack = VoiceStreamResultPack()
                resultPack.result = VoiceStreamResult().apply {
                    isEvaluated = data.isEvaluated
                    isTextShow = data.isTextShow
                    review = data.answerInfo?.summary
                    // Each category carries a score, a thousand-scale score and its raw data
                    // object; bindUserAnswer shows the thousand-scale strings, and showScoreRange
                    // maps overallThousand to a band.
                    fluency = data.answerInfo?.fluency?.fluencyScore
                    fluencyThousand = data.answerInfo?.fluency?.fluencyThousandScore
                    fluencyData = data.answerInfo?.fluency
                    pron = data.answerInfo?.pron?.pronScore
                    pronThousand = data.answerInfo?.pron?.pronThousandScore
                    pronData = data.answerInfo?.pron
                    grammar = data.answerInfo?.grammer?.grammerScore
                    grammarThousand = data.answerInfo?.grammer?.grammerThousandScore
                    grammerData = data.answerInfo?.grammer
                    vocabulary = data.answerInfo?.vocabulary?.vocabularyScore
                    vocabularyThousand = data.answerInfo?.vocabulary?.vocabularyThousandScore
                    vocabularyData = data.answerInfo?.vocabulary
                    overall = data.answerInfo?.score
                    overallThousand = data.answerInfo?.scoreThousand
                    review = data.answerInfo?.summary
                    recordTime = data.answerInfo?.audioTime
                    userRecord = data.answerInfo?.userRecord
                }
                // The base onResultReceived copies overall back into answerInfo.score; subclasses
                // that override it decide what else is drawn.
                onResultReceived(resultPack)
                // Only an explicit true counts; a null isCommented skips the teacher review.
                if (data.questionInfo?.isCommented == true) {
                    showTeacherReview(
                        data.questionInfo?.comment,
                        data.questionInfo?.voiceComments
                    )
                }
            }
        }
    }
    /** Called from bindQuestionData with the rebuilt result; stores the overall score. */
    open fun onResultReceived(resultPack: VoiceStreamResultPack) {
        // Because hasScore reads this field, a null overall clears the score and makes hasScore
        // false afterwards. For example, overall "6.5" keeps it true.
        if (questionData != null && questionData!!.answerInfo != null) {
            questionData!!.answerInfo!!.score = resultPack.result?.overall
        }
    }

    open fun onReportClick(bean: VoiceStreamResult) {
        // No-op in base; subclasses override.
    }

    /** Hook called at the start of bindUserAnswer. */
    open fun onBindAnswer(bean: VoiceStreamResult) {
        // No-op in base; subclasses override.
    }

    /** Binds the user's answer and scores into user_answer_layout. */
    open fun bindUserAnswer(bean: VoiceStreamResult) {
        // The hook runs before the view check, so subclasses see the result even when the view is
        // already gone.
        onBindAnswer(bean)
        // Returns without binding when the fragment has no view.
        val view: View? = getView() ?: return
        val userAnswerLayout = view?.findViewById<View?>(R.id.user_answer_layout)
        userAnswerLayout?.let { layout ->
            CommonUtils.visible(layout)
            // The count view uses INVISIBLE, not GONE, so its space is kept. With answerCount 1,
            // the label reads "全部(1)" and the count view is hidden.
            layout.findViewById<TextView?>(R.id.tv_user_answer)?.apply {
                (findCachedViewById(R.id.tv_user_answer_count) as TextView).visibility = if (answerCount > 1) View.VISIBLE else View.INVISIBLE
                text = "全部($answerCount)"
                SensorsDataAPI.sharedInstance().setViewID(this, "作答页_点击我的回答")
                setOnClickListener(MyAnswerClickListener(this, this@IeltsKeyKingPractiseBaseFragment, bean))
            }
            // This lookup is not null-safe, so the layout must contain userTimeBox.
            layout.findViewById<ViewGroup>(R.id.userTimeBox).setOnClickListener(
                PlayRecordClickListener(layout, this@IeltsKeyKingPractiseBaseFragment, bean))
            // 设置用户头像
            layout.findViewById<ImageView?>(R.id.userProfile)?.apply {
                // The avatar URL is read from SharedPrefs under "profilePicUrl" and loaded
                // centre-cropped, with ico_my as the placeholder.
                Glide.with(this).load(SharedPrefs.getString(context, "profilePicUrl", null))
                    .apply(RequestOptions().centerCrop().placeholder(R.mipmap.ico_my)).into(this)
            }
            // The thousand-scale strings are shown as they are, with no formatting.
            layout.findViewById<TextView?>(R.id.tv_average)?.text = bean.overallThousand
            layout.findViewById<TextView?>(R.id.tv_Fluency)?.text = bean.fluencyThousand
            layout.findViewById<TextView?>(R.id.tv_Grammar)?.text = bean.grammarThousand
            layout.findViewById<TextView?>(R.id.tv_Vocabulary)?.text = bean.vocabularyThousand
            layout.findViewById<TextView?>(R.id.tv_Pronunciation)?.text = bean.pronThousand
            layout.findViewById<TextView?>(R.id.tv_user_question_time)?.text = bean.recordTime + "”"
            (layout.findViewById<View>(R.id.user_lav_animation) as ImageView).rotation = 180f
            SensorsDataAPI.sharedInstance().setViewID(layout.findViewById<View>(R.id.tv_report), "作答页_点击详情报告")
            // Report clicks go to onReportClick, which is empty in this class.
            layout.findViewById<TextView?>(R.id.tv_report)?.setOnClickListener { onReportClick(bean) }
        }
    }

    /**
     * The default handling only prints the stack trace; nothing is shown to the user unless a
     * subclass overrides it.
     */
    open fun handleError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    open fun onMessage(messageJson: String?, lav: LottieAnimationView?) {}
    /** Plays url; animationView is the icon that shows the playback (null for the question audio). */
    open fun showAnimation(url: String?, animationView: LottieAnimationView?) {}
    /**
     * Acts only when the answer has a score, which is the only case in which bindQuestionData
     * shows the answer area. It stops the Lottie animation and restores the static sound icon.
     */
    open fun stopUserAnimation() {
        if (hasScore()) {
            val view: View = getView() ?: return
            (view.findViewById<View?>(R.id.user_answer_layout))?.let { layout ->
                layout.findViewById<LottieAnimationView?>(R.id.user_lav_animation)?.let { lav ->
                    lav.animation?.reset()
                    lav.cancelAnimation()
                    lav.setImageResource(R.mipmap.ielts_sound)
                }
            }
        }
    }

    /**
     * The base version ignores both arguments and only runs TeacherReviewViewedAction when a
     * context is available.
     */
    open fun showTeacherReview(comment: String?, voiceComments: List<IeltsHomeworkTeacherReview>?) {
        context?.let { CommonUtils.runWithContext(it, TeacherReviewViewedAction(this@IeltsKeyKingPractiseBaseFragment)) }
    }

    /**
     * Shows the saved note read-only, with the arrow at 180 degrees for the expanded state. Right
     * after setText the text normally equals thinking, so the save button ends up disabled.
     */
    fun showIdeasEditor() {
        // These lookups assume the view exists; before onCreateView, findCachedViewById returns
        // null and the !! throws.
        findCachedViewById(R.id.include_ideas)!!.visibility = View.VISIBLE
        (findCachedViewById(R.id.img_ideas_shrink) as ImageView).rotation = 180f
        (findCachedViewById(R.id.et_ideas) as ScrollEditText).setText(thinking)
        (findCachedViewById(R.id.tv_save) as TextView).visibility = View.GONE
        if ((findCachedViewById(R.id.et_ideas) as ScrollEditText).text.toString() == thinking) {
            setSaveEnabled(findCachedViewById(R.id.tv_save) as TextView, false)
        } else {
            setSaveEnabled(findCachedViewById(R.id.tv_save) as TextView, true)
        }
    }

    /**
     * Switches the panel into editing mode: cursor and save/cancel visible, status row hidden, and
     * the close icon wired to DeleteIdeaClickListener. It then moves the cursor to the end and
     * focuses the field.
     */
    open fun setupIdeas() {
        (findCachedViewById(R.id.et_ideas) as ScrollEditText).isCursorVisible = true
        (findCachedViewById(R.id.tv_save) as TextView).visibility = View.VISIBLE
        (findCachedViewById(R.id.rl_ielt_ideas) as RelativeLayout).visibility = View.VISIBLE
        findCachedViewById(R.id.include_ideas)!!.visibility = View.VISIBLE
        (findCachedViewById(R.id.ll_status) as LinearLayout).visibility = View.GONE
        (findCachedViewById(R.id.img_ideas_close) as ImageView).visibility = View.VISIBLE
        (findCachedViewById(R.id.img_ideas_close) as ImageView).setOnClickListener(DeleteIdeaClickListener(this@IeltsKeyKingPractiseBaseFragment))
        (findCachedViewById(R.id.tv_save) as TextView).setOnClickListener(SaveIdeaClickListener(this@IeltsKeyKingPractiseBaseFragment))
        (findCachedViewById(R.id.et_ideas) as ScrollEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Save is enabled only when the trimmed text differs from the saved thinking and the
            // raw text is not empty. With thinking "abc", typing "abc " keeps save disabled and
            // "abd" enables it; with thinking "", typing three spaces keeps it disabled because
            // both trims are empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (getThinking().trim() != s?.trim()?.toString()
                    && (findCachedViewById(R.id.et_ideas) as ScrollEditText).text.toString()
                        .isNotEmpty()
                ) {
                    setSaveEnabled(findCachedViewById(R.id.tv_save) as TextView, true)
                } else {
                    setSaveEnabled(findCachedViewById(R.id.tv_save) as TextView, false)
                }
            }
        })
        (findCachedViewById(R.id.tv_cancel) as TextView).visibility = View.VISIBLE
        (findCachedViewById(R.id.tv_cancel) as TextView).setOnClickListener(object : View.OnClickListener {
            // Cancel returns to read-only mode. If a note is saved, it is shown again with the
            // status row and without the close icon; otherwise the text is cleared and the panel
            // hidden. The keyboard is hidden either way.
            override fun onClick(v: View) {
                disableIdeaInput()
                if (getHasThinking() == 1) {
                    showIdeasEditor()
                    (findCachedViewById(R.id.ll_status) as LinearLayout).visibility = View.VISIBLE
                    (findCachedViewById(R.id.img_ideas_close) as ImageView).visibility = View.GONE
                } else {
                    (findCachedViewById(R.id.et_ideas) as ScrollEditText).setText("")
                    getThinking() == ""
                    findCachedViewById(R.id.include_ideas)!!.visibility = View.GONE
                    findCachedViewById(R.id.include_ideas)!!.visibility = View.GONE
                }
                hideKeyboard()
            }
        })
        (findCachedViewById(R.id.et_ideas) as ScrollEditText).setSelection((findCachedViewById(R.id.et_ideas) as ScrollEditText).text?.length ?: 0)
        focusEditText(findCachedViewById(R.id.et_ideas) as ScrollEditText)
    }

    /**
     * Does nothing while the decor view is not yet created, because peekDecorView then returns
     * null.
     */
    fun hideKeyboard() {
        val view: View? = activity?.window?.peekDecorView()
        if (view != null) {
            val inputmanger = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Null when the host is any other activity, which makes every keyKingActivity?. call in this
     * class a no-op.
     */
    val keyKingActivity: IeltsKeyKingPractiseActivity? get() = activity as? IeltsKeyKingPractiseActivity

    // 滚动到底部并弹出软键盘
    fun focusEditText(editText: EditText) {
        (findCachedViewById(R.id.scroll_view) as ScrollView).post {
            (findCachedViewById(R.id.scroll_view) as ScrollView).fullScroll(View.FOCUS_DOWN)
            // Focusability is restored here because disableIdeaInput turned it off, and
            // requestFocus on a non-focusable view fails. These steps run inside the post, after
            // the scroll view has laid out.
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            val inputManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED opens the keyboard even when the user did not touch the field.
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        }
    }

    /**
     * Read-only mode: no cursor, not focusable, save disabled, cancel hidden. The status row
     * toggles the panel, losing focus hides the keyboard, and touches go to
     * TouchInterceptListener.
     */
    fun disableIdeaInput() {
        (findCachedViewById(R.id.et_ideas) as ScrollEditText).isCursorVisible = false
        (findCachedViewById(R.id.et_ideas) as ScrollEditText).isFocusable = false
        (findCachedViewById(R.id.et_ideas) as ScrollEditText).setTextIsSelectable(false)
        setSaveEnabled(findCachedViewById(R.id.tv_save) as TextView, false)
        (findCachedViewById(R.id.ll_status) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Rotation 180 and "收起" mark the expanded state and 0 with "展开" the collapsed one,
                // matching showIdeasEditor.
                if ((findCachedViewById(R.id.rl_ielt_ideas) as RelativeLayout).visibility == View.VISIBLE) {
                    (findCachedViewById(R.id.img_ideas_shrink) as ImageView).rotation = 0f
                    (findCachedViewById(R.id.tv_status) as TextView).text = "展开"
                    (findCachedViewById(R.id.rl_ielt_ideas) as RelativeLayout).visibility = View.GONE
                } else {
                    (findCachedViewById(R.id.img_ideas_shrink) as ImageView).rotation = 180f
                    (findCachedViewById(R.id.tv_status) as TextView).text = "收起"
                    (findCachedViewById(R.id.rl_ielt_ideas) as RelativeLayout).visibility = View.VISIBLE
                }
            }
        })
        (findCachedViewById(R.id.et_ideas) as ScrollEditText).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Throws NullPointerException if focus is lost while the fragment has no context.
                val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: throw NullPointerException()
                inputMethodManager.hideSoftInputFromWindow(
                    (findCachedViewById(R.id.et_ideas) as ScrollEditText).windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
        (findCachedViewById(R.id.tv_cancel) as TextView).visibility = View.GONE
        (findCachedViewById(R.id.et_ideas) as ScrollEditText).setOnTouchListener(TouchInterceptListener)
    }

    /**
     * Enables or disables the button and picks its background from the enabled state; the text
     * colour is the same in both states.
     */
    fun setSaveEnabled(et: TextView, enabled: Boolean) {
        et.isEnabled = enabled
        et.setBackgroundResource(
            CommonUtils.stateOf(enabled, R.drawable.bg_blue_13)
                .orElse(R.drawable.bg_cccccc_13)
        )
        et.setTextColor(-0x1)
    }

    /**
     * Example: a score of null or "" gives false, and "6.5" gives true. bindQuestionData and
     * stopUserAnimation branch on this.
     */
    fun hasScore(): Boolean {
        val score = questionData?.answerInfo?.score
        return !score.isNullOrEmpty()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Runs after onDestroyView has already stopped the player; release frees it for good.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * hideKeyboard runs only if stop returns normally, because both calls share one try block.
     */
    override fun onStop() {
        super.onStop()
        try {
            mediaPlayer.stop()
            hideKeyboard()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    // =============================
    // View 缓存，避免重复 findViewById
    // =============================
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Null results are stored too but then looked up again on the next call. When the fragment has
     * no view, it returns null without caching.
     */
    open fun findCachedViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v = viewCache!![id]
        if (v == null) {
            val view = getView() ?: return null
            v = view.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    /**
     * Called from onDestroyView so that a recreated view gets fresh lookups.
     */
    open fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    /**
     * getPartNumber returns the server-refreshed partNum, while getPart returns the launch "part"
     * argument.
     */
    fun getPartNumber(): String = partNum
    fun getMediaPlayer(): MediaPlayer = mediaPlayer
    fun getPart(): String = part
    fun getQuestionId(): String = questionId
    fun getHasThinking(): Int = hasThinking
    fun setHasThinking(hasThinking: Int) { this.hasThinking = hasThinking }
    fun getThinking(): String = thinking
    fun setThinking(thinking: String) { this.thinking = thinking }
    fun getTheme(): String = theme
    fun getHomeworkId(): String = homeworkId
    fun getVip(): Boolean = vip
    fun getVipUser(): Boolean = vipUser
    fun getTargetDate(): String = targetDate
    fun getQuestionType(): String = questionType
    fun getAnswerCount(): Int = answerCount
    fun setAnswerCount(count: Int) { answerCount = count }
    fun getQuestionData(): IeltsQuestionData? = questionData
    fun getDisposable(): Disposable? = disposable
    fun setDisposable(d: Disposable?) { disposable = d }
    fun getSecondDisposable(): Disposable? = secondDisposable
    fun setSecondDisposable(d: Disposable?) { secondDisposable = d }
    fun getThirdDisposable(): Disposable? = thirdDisposable
    fun setThirdDisposable(d: Disposable?) { thirdDisposable = d }
    fun getBottomDialog(): HomeBottomDialog? = bottomDialog
    fun setHomeBottomDialog(dialog: HomeBottomDialog?) { bottomDialog = dialog }
    /**
     * isVip mirrors the launch flag; isMember mirrors the server-reported vipUser.
     */
    val isVip: Boolean get() = vip
    val isMember: Boolean get() = vipUser
    /**
     * Maps the thousand-scale overall score to a band label. A null or non-numeric value parses to
     * 0 and shows "3.0 - 3.5"; a negative value or one above 1000 hides the section. For example,
     * "650" gives "6.0 - 6.5".
     */
    fun showScoreRange(bean: VoiceStreamResult) {
        val overallThousand = bean.overallThousand?.toIntOrNull() ?: 0
        val scoreRange: String? = when {
            overallThousand < 0 -> null
            overallThousand in 0..399 -> "3.0 - 3.5"
            overallThousand in 400..499 -> "4.0 - 4.5"
            overallThousand in 500..599 -> "5.0 - 5.5"
            overallThousand in 600..699 -> "6.0 - 6.5"
            overallThousand in 700..799 -> "7.0 - 7.5"
            overallThousand in 800..899 -> "8.0 - 8.5"
            overallThousand in 900..1000 -> "9.0"
            else -> null
        }

        // A blank or null band hides the range section instead of showing an empty label.
        if (scoreRange.isNullOrBlank()) {
            // Hide the ielts score range section when score is missing
            bottomDialog?.findViewById<View>(R.id.layout_ielts_keyking_score_range)?.let { CommonUtils.gone(it) }
        } else {
            bottomDialog?.findViewById<View>(R.id.layout_ielts_keyking_score_range)?.let { CommonUtils.visible(it) }
            // The span runs from just after "约为雅思" to just before " 分水平". For "约为雅思\n6.0 - 6.5
            // 分水平" (18 characters), that is [4, 14), covering the line break and the band.
            val text = "约为雅思\n$scoreRange 分水平"
            val spannableText = SpannableString(text)
            spannableText.setSpan(
                BlueLinkSpan(),
                "约为雅思".length,
                spannableText.length - " 分水平".length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            bottomDialog?.findViewById<TextView>(R.id.score_range)?.text = spannableText
        }
    }
}
