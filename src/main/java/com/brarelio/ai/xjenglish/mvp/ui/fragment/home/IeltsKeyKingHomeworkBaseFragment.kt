/*
 * Shows one IELTS speaking-practice question inside IeltsKeyKingHomeworkActivity and is meant to
 * be subclassed through its open hooks. onViewCreated copies the fragment arguments into fields.
 * It then either uses a question passed in as a serialized argument or calls loadQuestionData,
 * which picks one of four IeltsService requests. Every successful load passes through
 * CommonUtils.runWithLogin into onLoadSuccess. onLoadSuccess stores the data and pushes theme,
 * part and loaded state to the host activity; when a saved score exists, it rebuilds a
 * VoiceStreamResultPack for syncScoreToAnswer and possibly showTeacherReview. showScoreRange turns
 * the thousand-point score into a band label and then calls showCourseDiversion; the one
 * MediaPlayer is stopped with the view and released with the fragment.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.startCourseActivity
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.getPrefBoolean
import com.brarelio.ai.xjenglish.app.utils.getPrefLong
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkTeacherReview
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingHomeworkActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookGuideActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import okhttp3.MultipartBody

/**
 * Open base class: subclasses override the empty hooks and the open display methods. Most state
 * fields are filled from arguments in onViewCreated, so the lateinit fields part, theme and
 * partNum throw UninitializedPropertyAccessException if read before that.
 */
open class IeltsKeyKingHomeworkBaseFragment : Fragment() {
    var isAnswerVisible = false
    /**
     * Defaults to "0" until onViewCreated reads the "questionId" argument; it is exposed read-only
     * through getQuestionId and sent with every load request.
     */
    private var questionId = "0"
    lateinit var part: String
    lateinit var theme: String
    /**
     * This field and the flags below have private setters, so only onViewCreated in this class
     * assigns them from arguments; loadQuestionData's branch choice depends on homework,
     * keyKingPlanHistory and vip.
     */
    var vip = false
        private set
    var homework = false
        private set
    var homeworkId = ""
        private set
    var homeworkCommitted = false
        private set
    var keyKingPlanHistory = false
        private set
    var targetDate = ""
        private set
    var questionType = "0"
        private set
    /**
     * Set from arguments in onViewCreated, then overwritten by onLoadSuccess with the server's
     * part number and written back into the arguments.
     */
    lateinit var partNum: String

    /**
     * One player per fragment instance, kept across view recreations; onStop and onDestroyView
     * only stop it, and onDestroy releases it, so it must not be used after onDestroy.
     */
    val mediaPlayer = MediaPlayer()
    var commentLoaded = false

    /**
     * Either deserialized from arguments or set by onLoadSuccess; hasScore and syncScoreToAnswer
     * read its answerInfo.
     */
    var questionData: IeltsQuestionData? = null
        private set
    /**
     * True only between onResume and onPause.
     */
    var resumed = false
        private set
    /**
     * Set true by onLoadSuccess and never reset in this class.
     */
    var dataLoaded = false
    /**
     * disposeAll disposes whichever of these three is non-null; nothing in this class assigns
     * them.
     */
    var dataDisposable: Disposable? = null
    var reviewDisposable: Disposable? = null
    var voiceDisposable: Disposable? = null

    /**
     * Lazily created by getCachedView and emptied by clearViewCache; it may hold null entries for
     * ids that were not found.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null when the fragment is detached or hosted by another activity type, which turns
     * every getIeltsActivity()?. call in this class into a no-op.
     */
    fun getIeltsActivity(): IeltsKeyKingHomeworkActivity? {
        val activity = activity
        return if(activity is IeltsKeyKingHomeworkActivity) activity else null
    }


    fun getQuestionId() = questionId

    /**
     * Called from onDestroyView, so views from a destroyed hierarchy are not returned after the
     * view is recreated.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * A cached null counts as a miss, so a failed lookup is retried on the next call. When the
     * fragment has no view yet, it returns null without caching anything.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Sets questionData first, so the hasScore check further down sees the newly loaded answer
     * rather than any earlier one.
     */
    open fun onLoadSuccess(data: IeltsQuestionData) {
        dataLoaded = true
        data.let {
            questionData = it
            // A null questionInfo or partNum falls back to "Part1", the same default onViewCreated
            // uses.
            partNum = it.questionInfo?.partNum ?: "Part1"
            // Writing it back means that if the view is recreated, onViewCreated reads the
            // server's part number instead of the one originally passed in.
            arguments?.putSerializable("partNum", partNum)

            // The theme is checked for null and empty before the non-null assertion, so an empty
            // theme leaves the host's theme unchanged.
            if (!it.questionInfo?.theme.isNullOrEmpty()) {
                getIeltsActivity()?.changeTheme(it.questionInfo?.theme!!)
            }

            getIeltsActivity()?.setPartNum(partNum)

            getIeltsActivity()?.setDataLoaded(true)
            getIeltsActivity()?.refreshBottomLayout()

            // 已作答的情况
            val userAnswerLayout = view?.findViewById<View>(R.id.user_answer_layout)
            // No saved score means the question is unanswered: the host's volume animation and mic
            // state are reset, and the user-answer area is hidden when this layout has one.
            if (!hasScore()) {
                getIeltsActivity()?.stopVolumeAnimation()
                getIeltsActivity()?.updateMicButton(false)
                if (userAnswerLayout != null) {
                    CommonUtils.hideView(userAnswerLayout)
                }
            } else {
                // For an answered question, the stored answer fields are copied into a
                // VoiceStreamResultPack shaped like a live evaluation result. Subclasses can then
                // show a saved answer through the same syncScoreToAnswer path as a fresh
                // recording.
                getIeltsActivity()?.setupPlayButton(it.answerInfo?.userRecord, it.answerInfo?.audioTime)

                val voiceStreamResultPack = VoiceStreamResultPack()
                voiceStreamResultPack.result = VoiceStreamResult()
                voiceStreamResultPack.result?.isEvaluated = it.isEvaluated
                voiceStreamResultPack.result?.isTextShow = it.isTextShow
                voiceStreamResultPack.result?.review = it.answerInfo?.summary
                voiceStreamResultPack.result?.fluency = it.answerInfo?.fluency?.fluencyScore
                voiceStreamResultPack.result?.setFluencyThousand(it.answerInfo?.fluency?.fluencyThousandScore)
                voiceStreamResultPack.result?.fluencyData = it.answerInfo?.fluency
                voiceStreamResultPack.result?.pron = it.answerInfo?.pron?.pronScore
                voiceStreamResultPack.result?.pronThousand = it.answerInfo?.pron?.pronThousandScore
                voiceStreamResultPack.result?.pronData = it.answerInfo?.pron
                voiceStreamResultPack.result?.grammar = it.answerInfo?.grammer?.grammerScore
                voiceStreamResultPack.result?.grammarThousand = it.answerInfo?.grammer?.grammerThousandScore
                voiceStreamResultPack.result?.grammerData = it.answerInfo?.grammer
                voiceStreamResultPack.result?.vocabulary = it.answerInfo?.vocabulary?.vocabularyScore
                voiceStreamResultPack.result?.vocabularyThousand = it.answerInfo?.vocabulary?.vocabularyThousandScore
                voiceStreamResultPack.result?.vocabularyData = it.answerInfo?.vocabulary
                voiceStreamResultPack.result?.overall = it.answerInfo?.score
                voiceStreamResultPack.result?.setOverallThousand(it.answerInfo?.scoreThousand)
                voiceStreamResultPack.result?.review = it.answerInfo?.summary
                syncScoreToAnswer(voiceStreamResultPack)

                // Only an explicit true shows the teacher review; a null isCommented is treated as
                // not commented.
                if (it.questionInfo?.isCommented == true) {
                    showTeacherReview(it.questionInfo?.comment, it.questionInfo?.voiceComments)
                }
            }
        }
    }

    open fun onPostLoad() {}

    open fun refreshView() {}

    open fun stopMediaPlay() {}

    /**
     * The base version only copies the overall score back into answerInfo.score, so hasScore
     * afterwards reflects resultPack's overall. Nothing happens when questionData or its
     * answerInfo is null.
     */
    open fun syncScoreToAnswer(resultPack: VoiceStreamResultPack) {
        questionData?.answerInfo?.score = resultPack.result?.overall
    }

    /**
     * The base version only prints the stack trace; subclasses override it to show an error state.
     */
    open fun onLoadError(t: Throwable) {
        t.printStackTrace()
    }

    open fun onAnswerReset() {}

    /**
     * Treats a null questionData, a null answerInfo, and a null or empty score all as "no score".
     * For example, score "6.5" gives true and "" gives false.
     */
    fun hasScore(): Boolean {
        return !questionData?.answerInfo?.score.isNullOrEmpty()
    }

    open fun onTimeUpdate(millis: Long) {}

    /**
     * Always inflates the Part 1 layout; subclasses that need another layout override this.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ielts_keyking_homework_part1, container, false)
    }

    /**
     * stop() is wrapped because MediaPlayer can throw IllegalStateException when called in a state
     * that does not allow stopping, such as a player that was never prepared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            mediaPlayer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        clearViewCache()
    }

    /**
     * Release happens here and not in onDestroyView, because the player belongs to the fragment
     * and outlives individual views.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * Stops playback whenever the fragment stops being visible, using the same exception guard as
     * onDestroyView.
     */
    override fun onStop() {
        super.onStop()
        try {
            mediaPlayer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Arguments are read before loadQuestionData runs, because the request form is built from
     * these fields. A missing key falls back to "0", "" or false as shown.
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

        // The placeholder takes the host's bottomHeight; without the host activity it falls back
        // to WRAP_CONTENT.
        val dummyView = view.findViewById<View>(R.id.placeholder)
        dummyView?.layoutParams?.height = getIeltsActivity()?.bottomHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT

        // The safe cast yields null when the key is missing or holds another type, and that null
        // sends the fragment down the network-load path.
        questionData = arguments?.getSerializable("ieltsQuestionData") as? IeltsQuestionData
        questionType = arguments?.getString("questionType") ?: "0"

        // The clickable span starts at the trailing link label and ends one character before the
        // end, so the final space is not part of the link.
        val ssb =
            SpannableString("说明：单题练习的的评分指数仅反映当前题目的掌握程度，大致能够反映你在考试中可获得的成绩。查看评分说明 ")
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(
                        context,
                        WebViewActivity::class.java
                    ).putExtra(WebViewActivity.KEY_URL,
                        getString(R.string.ielts_score_rule_url))
                        .putExtra(WebViewActivity.getKeyShowWebTitle(), true))
            }

            override fun updateDrawState(ds: TextPaint?) {
                super.updateDrawState(ds)
                ds?.color = Color.parseColor("#307BFE")
                ds?.isUnderlineText = true
            }
        }, ssb.length - "查看评分说明 ".length, ssb.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is required for ClickableSpan.onClick to receive touches; without it
        // the text only shows the link style.
        val scoreIntroduce = view.findViewById<TextView>(R.id.score_introduce)
        scoreIntroduce.text = ssb
        val scoreIntroduce2 = view.findViewById<TextView>(R.id.score_introduce)
        scoreIntroduce2.movementMethod = LinkMovementMethod.getInstance()

        view.findViewById<View>(R.id.view_ielts_keyking_exam_diversion).setOnClickListener {
            startActivity(Intent(this.context, IeltsExamListActivity::class.java))
        }

        // Preloaded data is handed to onLoadSuccess through view.post, so it runs after
        // onViewCreated, including any subclass code after super, has finished.
        if (questionData == null) {
            loadQuestionData()
        } else {
            view.post {
                context?.let {
                    CommonUtils.runWithLogin(it, onLoad = {
                        onLoadSuccess(questionData!!)
                    })
                }
            }
        }
    }

    /**
     * Open so subclasses can dispose extra subscriptions; disposing an already-disposed Disposable
     * is allowed by RxJava.
     */
    open fun disposeAll() {
        dataDisposable?.dispose()
        reviewDisposable?.dispose()
        voiceDisposable?.dispose()
    }

    /**
     * Branch priority is homework, then plan history, then vip, then the default next-question
     * request; each sends a multipart form. Both callbacks read context again and drop the result
     * if the fragment has detached meanwhile.
     */
    open fun loadQuestionData() {
        if (homework) {
            context?.let {
                CommonUtils.requestApi(it, IeltsService::class.java, { service ->
                    service.getDetailOfHomeworkQuestion(
                        MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("homeworkId", homeworkId)
                            .addFormDataPart("questionId", questionId)
                            .build()
                    )
                }, {
                    CommonUtils.runWithLogin(context ?: return@requestApi, onLoad = {
                        onLoadSuccess(it)
                    })
                }, {
                    CommonUtils.runWithLogin(context ?: return@requestApi, onLoad = {
                        onLoadError(it)
                    })
                })
            }
            // The homework title is set right after the request starts, without waiting for the
            // response, and only when the view exists.
            view?.findViewById<TextView>(R.id.ai_answer_review_title_tv)?.text = "AI点评"
        } else if (keyKingPlanHistory) {
            // Without a context, the method returns before sending any request.
            CommonUtils.requestApi(context ?: return, IeltsService::class.java, { service ->
                service.getQuestionOfHistory(
                    MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("targetDate", targetDate)
                        .addFormDataPart("partNumber", part)
                        .addFormDataPart("questionId", questionId)
                        .build()
                )
            }, {
                CommonUtils.runWithLogin(context ?: return@requestApi, onLoad = {
                    onLoadSuccess(it)
                })
            }, {
                CommonUtils.runWithLogin(context ?: return@requestApi, onLoad = {
                    onLoadError(it)
                })
            })
        } else {
            if (vip) {
                CommonUtils.requestApi(context ?: return, IeltsService::class.java, { service ->
                    service.getQuestionsByVipUser(
                        MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("targetDate", targetDate)
                            .addFormDataPart("partNumber", part)
                            .addFormDataPart("questionId", questionId)
                            .build()
                    )
                }, {
                    CommonUtils.runWithLogin(context ?: return@requestApi, onLoad = {
                        onLoadSuccess(it)
                    })
                }, {
                    CommonUtils.runWithLogin(context ?: return@requestApi, onLoad = {
                        onLoadError(it)
                    })
                })
            } else {
                // Default path: requests the next question by part and theme, and also sends
                // questionType, which the other branches do not send.
                context?.let { ctx ->
                    CommonUtils.requestApi(ctx, IeltsService::class.java, { service ->
                        service.getNextQuestionByPartTheme(
                            MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("partNumber", part)
                                .addFormDataPart("theme", theme)
                                .addFormDataPart("questionId", questionId)
                                .addFormDataPart("questionType", questionType)
                                .build()
                        )
                    }, {
                        CommonUtils.runWithLogin(context ?: return@requestApi, onLoad = {
                            onLoadSuccess(it)
                        })
                    }, {
                        CommonUtils.runWithLogin(context ?: return@requestApi, onLoad = {
                            onLoadError(it)
                        })
                    })
                }
            }
        }
    }

    /**
     * The base version ignores both parameters and only records an analytics event with the stored
     * user id, which defaults to 0; subclasses override it to display the review.
     */
    open fun showTeacherReview(
        comment: String?,
        commentVoices: List<IeltsHomeworkTeacherReview>?
    ) {
        context?.let { context ->
            CommonUtils.runWithLogin(context, onLoad = {
                CommonUtils.trackEvent("MHTeachersCommentsViewed") {
                    it.put("MHUserID",
                        getPrefLong(this@IeltsKeyKingHomeworkBaseFragment.context!!, "userId", 0L).toString())
                }
            })
        }
    }

    /**
     * The error text is set twice: first as plain text, then as a SpannableString that adds a
     * second, clickable line. Both the link and the whole error layout open the same score-rule
     * page.
     */
    open fun showErrorMessage(mess: String?) {
        val layoutError = view?.findViewById<View>(R.id.layout_error)
        layoutError?.visibility = View.VISIBLE
        (getCachedView(R.id.text_error_mess) as TextView?)?.text = mess
        val ssb = SpannableString("$mess\n查看评分说明")
        // 查看评分说明
        val showScoreRule = {
            startActivity(
                Intent(
                    context,
                    WebViewActivity::class.java
                ).putExtra(WebViewActivity.KEY_URL, getString(R.string.ielts_score_rule_url))
                    .putExtra(WebViewActivity.getKeyShowWebTitle(), true))
        }
        ssb.setSpan(ErrorDescSpan(showScoreRule),
            ssb.length - "查看评分说明".length, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        (getCachedView(R.id.text_error_mess) as TextView?)?.text = ssb
        (getCachedView(R.id.text_error_mess) as TextView?)?.movementMethod = LinkMovementMethod.getInstance()
        layoutError?.setOnClickListener(ErrorDescClickListener(showScoreRule))
    }

    /**
     * The thousand-point score string is parsed as an Int; null or non-numeric text becomes 0 and
     * so shows the lowest band. For example, "650" gives "6.0 - 6.5", while "1200" or "-5" matches
     * no range, gives null, and hides the layout.
     */
    open fun showScoreRange(bean: VoiceStreamResult) {
        // 按 overallThousand 判断展示的分数区间
        val scoreStr = bean.overallThousand
        val score = scoreStr?.toIntOrNull() ?: 0
        val grade = when {
            score in 0..399 -> "3.0 - 3.5"
            score in 400..499 -> "4.0 - 4.5"
            score in 500..599 -> "5.0 - 5.5"
            score in 600..699 -> "6.0 - 6.5"
            score in 700..799 -> "7.0 - 7.5"
            score in 800..899 -> "8.0 - 8.5"
            score in 900..1000 -> "9.0"
            else -> null
        }
        if (!grade.isNullOrBlank()) {
            view?.findViewById<View>(R.id.layout_ielts_keyking_score_range)?.let { CommonUtils.showView(it) }
            // The span starts right after the prefix, so it covers the newline and the grade and
            // stops before the suffix. For example, with "6.0 - 6.5" it colors exactly that band
            // text.
            val ssb = SpannableString("约为雅思\n$grade 分水平")
            val startIndex = "约为雅思".length
            val endIndex = ssb.length - " 分水平".length
            ssb.setSpan(NoUnderlineSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            view?.findViewById<TextView>(R.id.score_range)?.text = ssb
        } else {
            view?.findViewById<View>(R.id.layout_ielts_keyking_score_range)?.let { CommonUtils.hideView(it) }
        }
        // 课程分流
        showCourseDiversion(bean)
    }

    /**
     * Does nothing when offline or when recommendLevel is null or 0. Otherwise it shows the
     * layout, fills both texts and binds a click target by level.
     */
    open fun showCourseDiversion(bean: VoiceStreamResult) {
        if (!CommonUtils.isNetworkAvailable(context)) return
        if (bean.radarAbility?.recommendLevel == null || bean.radarAbility?.recommendLevel == 0) {
            return
        }

        // Prefers radarAbility.currentAbility and falls back to the overall score.
        val score = bean.radarAbility?.currentAbility ?: bean.overall
        val courseName = bean.radarAbility?.recommendText ?: "鲸小爱口语学习课程"
        view?.findViewById<View>(R.id.ielts_keyking_course_diversion_layout)?.let { layout ->
            CommonUtils.showView(layout)
            // The color span starts two characters after the first occurrence of that word in the
            // resource string, which puts the appended score and its unit in the highlight color.
            var ssb = SpannableString(getString(R.string.ielts_score_show) + score + "分")
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFE999")),
                ssb.indexOf("水平") + 2, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            layout.findViewById<TextView?>(R.id.score_show_txt)?.text = ssb
            val courseLevelTextView = layout.findViewById<TextView>(R.id.course_level)
            TypefaceHelper.applyFont(courseLevelTextView, Font.poppins_medium)
            // Level 10 opens the guide or home flow; levels 7, 6, 5 and 4 open the course list at
            // level 3, 2, 1 and 0, which is recommendLevel minus 4. Any other non-zero level keeps
            // the layout's existing label and click listener.
            when (bean.radarAbility!!.recommendLevel!!) {
                10 -> {
                    courseLevelTextView.text = "红宝书"
                    layout.setOnClickListener {
                        // The guide screen opens until the "showedRedBookGuide" preference is set;
                        // after that, the home screen opens once storage and record-audio
                        // permissions are granted.
                        if (!getPrefBoolean(context!!, "showedRedBookGuide")) {
                            startActivity(Intent(context, RedBookGuideActivity::class.java))
                        } else {
                            val requestPermission = object : PermissionUtil.RequestPermission {
                                override fun onRequestPermissionSuccess() {
                                    startActivity(Intent(context, RedBookHomeActivity::class.java))
                                }

                                // An ordinary denial does nothing, so the user can tap again to be
                                // asked again.
                                override fun onRequestPermissionFailure(permissions: MutableList<String>) {

                                }

                                // After a permanent denial, a dialog offers the settings screen;
                                // its type is picked from the first matching permission in list
                                // order.
                                override fun onRequestPermissionFailureWithAskNeverAgain(
                                    permissions: MutableList<String>
                                ) {
                                    var permissionDialog: RequestPermissionDialog? = null
                                    var permissionSettingsHelper: PermissionSettingsHelper? = null

                                    // The settings helper is created after the listener is
                                    // attached, but before the dialog is shown, so OnSetting
                                    // always finds it set.
                                    fun initDialog() {
                                        permissionDialog = RequestPermissionDialog(context!!)
                                        permissionDialog?.setPermissionListener(object :
                                            RequestPermissionDialog.PermissionListener {
                                            override fun OnSetting() {
                                                if (permissionDialog!!.isShowing) {
                                                    permissionDialog?.dismiss()
                                                }
                                                permissionSettingsHelper?.openSettings()
                                            }

                                            override fun OnCancel() {
                                                if (permissionDialog!!.isShowing) {
                                                    permissionDialog?.dismiss()
                                                }
                                            }
                                        })
                                        permissionSettingsHelper = PermissionSettingsHelper(context!!)
                                    }
                                    initDialog()

                                    // The break after the first match means only one dialog
                                    // appears even when both permissions were denied.
                                    for (permission in permissions) {
                                        when {
                                            permission.equals(Manifest.permission.RECORD_AUDIO, true) -> {
                                                permissionDialog?.setPermissionType(2)
                                                permissionDialog?.show()
                                                break
                                            }
                                            permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, true) -> {
                                                permissionDialog?.setPermissionType(3)
                                                permissionDialog?.show()
                                                break
                                            }
                                            else -> {

                                            }
                                        }
                                    }

                                }
                            }
                            PermissionUtil.requestPermission(requestPermission, RxPermissions(activity!!),
                                ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                        }
                    }
                }
                7 -> {
                    courseLevelTextView.text = "CSE7"
                    layout.setOnClickListener {
                        context?.let {
                            it.startCourseActivity(
                                null,
                                true,
                                CommonUtils.addIntExtra(Bundle(),
                                    CourseListActivity2.levelKey,
                                    3)
                            )
                        }
                    }
                }
                6 -> {
                    courseLevelTextView.text = "CSE6"
                    layout.setOnClickListener {
                        context?.let {
                            it.startCourseActivity(
                                null,
                                true,
                                CommonUtils.addIntExtra(Bundle(),
                                    CourseListActivity2.levelKey,
                                    2)
                            )
                        }
                    }
                }
                5 -> {
                    courseLevelTextView.text = "CSE5"
                    layout.setOnClickListener {
                        context?.let {
                            it.startCourseActivity(
                                null,
                                true,
                                CommonUtils.addIntExtra(Bundle(),
                                    CourseListActivity2.levelKey,
                                    1)
                            )
                        }
                    }
                }
                4 -> {
                    courseLevelTextView.text = "CSE4"
                    layout.setOnClickListener {
                        context?.let {
                            it.startCourseActivity(
                                null,
                                true,
                                CommonUtils.addIntExtra(Bundle(),
                                    CourseListActivity2.levelKey,
                                    0)
                            )
                        }
                    }
                }
            }

            // The highlight covers courseName.length characters starting just after the first
            // closing bracket mark in the text.
            ssb = SpannableString(getString(R.string.ielts_curriculum_score_show) + courseName + "，快前往学习吧。")
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFE999")),
                ssb.indexOf("》") + 1, ssb.indexOf("》") + 1 + courseName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            layout.findViewById<TextView?>(R.id.ielts_keyking_course_show_txt)?.text = ssb
        }
    }

    /**
     * Clickable span used by showErrorMessage; it runs the given action and draws in the same
     * underlined link style as the score explanation.
     */
    private class ErrorDescSpan(val action: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            action()
        }

        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            ds?.color = Color.parseColor("#307BFE")
            ds?.isUnderlineText = true
        }
    }

    /**
     * Its click does nothing; it only recolors the band text, without an underline.
     */
    private class NoUnderlineSpan : ClickableSpan() {
        override fun onClick(widget: View) {}
        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            ds?.color = Color.parseColor("#307BFE")
            ds?.isUnderlineText = false
        }
    }

    /**
     * Lets the whole error layout run the same action as the link inside it.
     */
    private class ErrorDescClickListener(val action: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) = action()
    }

}
