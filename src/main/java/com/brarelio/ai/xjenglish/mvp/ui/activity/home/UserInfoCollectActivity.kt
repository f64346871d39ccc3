/*
 * Runs a chat-style questionnaire that shows one question at a time, collects the user's answers
 * and submits them in a single request. A question list, either received with the launching Intent
 * or built in code, is indexed by question id, and showQuestion renders the current one by its
 * type. Each question becomes a left-aligned bubble in question_layout, pickers go into
 * bottom_layout0 and tappable options into bottom_layout1. A tap records the answer, adds a
 * right-aligned answer bubble and calls showQuestion again with the option's next id. A null or
 * unknown id ends the chain, fills the progress bar and shows a confirm button that posts every
 * stored answer.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.AnswerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectQuestionBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectSelectionBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectStatusBean
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.AbstractWheelAdapter2
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.OnWheelChangedListener
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.WheelView
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.datepicker.DatePicker
import okhttp3.MultipartBody

/**
 * Questionnaire screen whose state lives in the three fields below; initStatus must run after
 * setContentView because every step looks up views by id.
 */
class UserInfoCollectActivity : AppCompatActivity() {
    /**
     * Questionnaire being shown. It is null only until initStatus runs; its quesnaireInfoId is
     * sent back with the answers.
     */
    var statusBean: UserInfoCollectStatusBean? = null
    /**
     * Answers keyed by question id. A repeated id overwrites the earlier entry, so there is at
     * most one answer per question.
     */
    val answers = HashMap<Int, String>(8)
    /**
     * Lookup from question id to question, filled once by initStatus so showQuestion can follow
     * next-question ids without scanning the list.
     */
    private val questionMap = HashMap<Int, UserInfoCollectQuestionBean>(8)

    //初始化数据
    fun initStatus() {
        // The safe cast gives null both when the extra is missing and when it holds another type,
        // and both cases fall back to the built-in list.
        statusBean = this.intent.getSerializableExtra("UserInfoCollectStatusBean") as? UserInfoCollectStatusBean
        if (statusBean == null) {
            statusBean = UserInfoCollectStatusBean()
            statusBean!!.questions = ArrayList(8)
            with(statusBean!!) {
                // Built-in set of eight questions with ids 0 to 7 in list order; each one carries
                // its options and a trailing number that showQuestion matches against bean.type.
                statusBean!!.questions!!.add(
                    UserInfoCollectQuestionBean(
                        0, true, arrayListOf(
                            UserInfoCollectSelectionBean("0", "是", 1),
                            UserInfoCollectSelectionBean("1", "否", 1)
                        ), 0
                    ).apply {
                        desc = "是否考过雅思？？？"
                    })
                statusBean!!.questions!!.add(
                    UserInfoCollectQuestionBean(
                        1, true, arrayListOf(
                            UserInfoCollectSelectionBean("0", "是", 2),
                            UserInfoCollectSelectionBean("1", "否", 3)
                        ), 0
                    ).apply {
                        desc = "是否已报名下次考试？"
                    })
                statusBean!!.questions!!.add(
                    UserInfoCollectQuestionBean(
                        2, true, arrayListOf(
                            UserInfoCollectSelectionBean("0", "确认", 3)
                        ), 3
                    ).apply {
                        desc = "下次什么时间考试？"
                    })
                statusBean!!.questions!!.add(
                    UserInfoCollectQuestionBean(
                        3, true, arrayListOf(
                            UserInfoCollectSelectionBean("0", "是", 4),
                            UserInfoCollectSelectionBean("1", "否", 5)
                        ), 0
                    ).apply {
                        desc = "是否有目标分数？"
                    })
                statusBean!!.questions!!.add(
                    UserInfoCollectQuestionBean(
                        4, true, arrayListOf(
                            UserInfoCollectSelectionBean("0", "确认", 5)
                        ), 2
                    ).apply {
                        desc = "本次的目标分数是？"
                    })
                statusBean!!.questions!!.add(
                    UserInfoCollectQuestionBean(
                        5, true, arrayListOf(
                            UserInfoCollectSelectionBean("0", "学生", 6),
                            UserInfoCollectSelectionBean("0", "上班族", 7),
                            UserInfoCollectSelectionBean("0", "自由职业", 7)
                        ), 0
                    ).apply {
                        desc = "你现在的职业是？"
                    })
                statusBean!!.questions!!.add(
                    UserInfoCollectQuestionBean(
                        6, true, arrayListOf(
                            UserInfoCollectSelectionBean("0", "确认", 7)
                        ), 300
                    ).apply {
                        desc = "请选择具体学历？"
                    })
                statusBean!!.questions!!.add(
                    UserInfoCollectQuestionBean(
                        7, true, arrayListOf(
                            UserInfoCollectSelectionBean("0", "已报名", null),
                            UserInfoCollectSelectionBean("1", "未报名", null),
                            UserInfoCollectSelectionBean("2", "无报班需求", null)
                        ), 0
                    ).apply {
                        desc = "最后，是否有报名线下机构课？"
                    })
            }
        }
        // A null or empty question list skips this block and closes the screen at the finish()
        // below.
        if (statusBean != null && (statusBean?.questions?.size ?: 0) >= 1) {
            statusBean!!.questions?.let {
                // Progress runs from 1 in list order, not by id, so with the eight built-in
                // questions the bar reads 1 to 8 of 8 as the user moves through them.
                var n = 0
                it.forEach { bean ->
                    bean.progress = ++n
                    questionMap[bean.quesId] = bean
                }
            }

            // Starts at the first question flagged as first, or at the first question in the list
            // if none is flagged.
            val firstId = if (statusBean!!.questions!!.any { it.isFirstQuestion == true }) {
                statusBean!!.questions!!.first { it.isFirstQuestion == true }.quesId
            } else {
                statusBean!!.questions!![0].quesId
            }
            // showQuestion reads only questionMap, which is why the map is filled before this
            // call.
            showQuestion(firstId)
            // Setting max after the first progress value is harmless, because showQuestion sets
            // that value on the view right away and ProgressBar clamps it to the range in force.
            findViewById<ProgressBar>(R.id.progress_bar).max = statusBean!!.questions!!.size
            return
        }
        // Reached only when there is nothing to ask.
        finish()
    }

    /**
     * Renders one step of the conversation, or the closing step when questionId is null or not in
     * questionMap. Each answer handler calls this method again, so the whole questionnaire is a
     * chain of calls driven by taps.
     */
    fun showQuestion(questionId: Int?) {
        // Clears the previous step's picker and option buttons before anything new is added;
        // handlers that call back into this method depend on that.
        findViewById<LinearLayout>(R.id.bottom_layout0).removeAllViews()
        findViewById<LinearLayout>(R.id.bottom_layout1).removeAllViews()
        if (questionId != null && questionMap.containsKey(questionId)) {
            val bean = questionMap[questionId]!!
            // A question whose progress was never set moves the bar back to 0.
            findViewById<ProgressBar>(R.id.progress_bar).progress = bean.progress ?: 0
            // A type not matched below shows nothing and adds no option, so the conversation stops
            // at that point.
            when (bean.type) {
                // Animation order: add the question bubble, fade it in, then add the option
                // buttons with the row hidden and fade that row in.
                0 -> {//问题以选择题的形式展示
                    CommonUtils.addViewWithCallback(findViewById(R.id.question_layout), createLabelView(bean.desc), createQuestionParams()) {
                        fadeInView(it) {
                            scrollToBottom()
                            // Each option button records its own text as the answer, so the stored
                            // value is exactly what the user tapped.
                            bean.options?.forEach { option ->
                                findViewById<LinearLayout>(R.id.bottom_layout1).addView(
                                    createOptionView(option.value, View.OnClickListener { v ->
                                        this.findViewById<LinearLayout>(R.id.bottom_layout1).removeAllViews()
                                        this.findViewById<LinearLayout>(R.id.bottom_layout1).alpha = 0.0f
                                        // The answer is saved before the next question renders, so
                                        // the closing step always sees the whole path taken.
                                        answers[bean.quesId] = option.value
                                        CommonUtils.addViewWithCallback(this.findViewById(R.id.question_layout), createAnswerView(option.value), createAnswerParams()) {
                                            fadeInView(it) {
                                                // The next question is requested only after the
                                                // answer bubble has faded in, which keeps the
                                                // bubbles in question, answer, question order.
                                                showQuestion(option.nextQuesId)
                                            }
                                        }
                                    }), createOptionParams()
                                )
                            }
                            // Hides the new buttons until the fade below, so they do not flash at
                            // full opacity first.
                            findViewById<LinearLayout>(R.id.bottom_layout1).alpha = 0.0f
                            fadeInView(findViewById<LinearLayout>(R.id.bottom_layout1)) {
                                findViewById<LinearLayout>(R.id.bottom_layout1).alpha = 1.0f
                                scrollToBottom()
                            }
                        }
                    }
                }
                2 -> {//分数滚轮选择器
                    CommonUtils.addViewWithCallback(findViewById(R.id.question_layout), createLabelView(bean.desc), createQuestionParams()) {
                        fadeInView(it) {
                            scrollToBottom()
                            CommonUtils.show(findViewById<LinearLayout>(R.id.bottom_layout0))
                            // Falls back to nine band scores from 5.0 to 9.0 in steps of 0.5 when
                            // the question carries no selects of its own.
                            val adapter = ScorePickerAdapter(this, bean.selects ?: arrayOf("5.0", "5.5", "6.0", "6.5", "7.0", "7.5", "8.0", "8.5", "9.0"), 0, 16, 16)
                            lateinit var scoreWheel: WheelView
                            findViewById<LinearLayout>(R.id.bottom_layout0).addView(LayoutInflater.from(this).inflate(R.layout.score_picker, null, false), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                            this.findViewById<LinearLayout>(R.id.bottom_layout0)
                                .findViewById<WheelView>(R.id.score_wheel).apply {
                                    scoreWheel = this
                                    visibleItems = 5
                                    viewAdapter = adapter
                                    // Starts on index 3, which is 6.5 in the fallback list. A
                                    // selects array with fewer than four entries would put the
                                    // start beyond its last item.
                                    currentItem = 3
                                    addChangingListener(object : OnWheelChangedListener {
                                        override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {

                                        }
                                    })
                                }
                            this.findViewById<LinearLayout>(R.id.bottom_layout0)
                                .findViewById<TextView>(R.id.score_wheel_unit_tv).apply {
                                    // The leading spaces shift the unit text to the right of the
                                    // centred wheel value.
                                    text = "                        ${bean.unit}"
                                }
                            scrollToBottom()
                            this.findViewById<LinearLayout>(R.id.bottom_layout1).alpha = 0.0f
                            bean.options?.forEach { option ->
                                findViewById<LinearLayout>(R.id.bottom_layout1).addView(
                                    createOptionView(option.value, View.OnClickListener { v ->
                                        this.findViewById<LinearLayout>(R.id.bottom_layout0).removeAllViews()
                                        this.findViewById<LinearLayout>(R.id.bottom_layout1).removeAllViews()
                                        this.findViewById<LinearLayout>(R.id.bottom_layout1).alpha = 0.0f
                                        // Reads the value under the wheel at the moment of the
                                        // tap, e.g. "7.0" after scrolling the fallback list to
                                        // index 4; the empty change listener plays no part in
                                        // this.
                                        val answer = adapter.getItemText(scoreWheel.currentItem)
                                        answers[bean.quesId] = answer.toString()
                                        CommonUtils.addViewWithCallback(this.findViewById(R.id.question_layout), createAnswerView(answer.toString()), createAnswerParams()) {
                                            fadeInView(it) {
                                                showQuestion(option.nextQuesId)
                                            }
                                        }
                                    }), createOptionParams()
                                )
                            }
                            // The picker fades in first and the buttons second, so the buttons
                            // cannot be tapped before the picker is visible.
                            fadeInView(this.findViewById<LinearLayout>(R.id.bottom_layout0)) {
                                scrollToBottom()
                                fadeInView(this.findViewById<LinearLayout>(R.id.bottom_layout1))
                            }
                        }
                    }
                }
                3 -> {//日期选择器
                    CommonUtils.addViewWithCallback(findViewById(R.id.question_layout), createLabelView(bean.desc), createQuestionParams()) {
                        fadeInView(it) {
                            scrollToBottom()
                            CommonUtils.show(findViewById<LinearLayout>(R.id.bottom_layout0))
                            // The picker is built new for each date question, and the click
                            // handler keeps a reference to it to read the chosen date.
                            val datePickerView = DatePicker(this)
                            datePickerView.setGravity(Gravity.CENTER)
                            datePickerView.init()
                            this.findViewById<LinearLayout>(R.id.bottom_layout0).addView(datePickerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                gravity = Gravity.CENTER
                            })
                            scrollToBottom()
                            this.findViewById<LinearLayout>(R.id.bottom_layout1).alpha = 0.0f
                            bean.options?.forEach { option ->
                                findViewById<LinearLayout>(R.id.bottom_layout1).addView(
                                    createOptionView(option.value, View.OnClickListener { v ->
                                        this.findViewById<LinearLayout>(R.id.bottom_layout0).removeAllViews()
                                        this.findViewById<LinearLayout>(R.id.bottom_layout1).removeAllViews()
                                        this.findViewById<LinearLayout>(R.id.bottom_layout1).alpha = 0.0f
                                        val year = datePickerView.getYear()
                                        val month = datePickerView.getMonth()
                                        val day = datePickerView.getDay()
                                        // Stores the date as plain year-month-day while the bubble
                                        // shows it in Chinese form, e.g. year 2025, month 6, day 1
                                        // is stored as "2025-6-1" and shown as "2025年6月1日".
                                        answers[bean.quesId] = "$year-$month-$day"
                                        CommonUtils.addViewWithCallback(
                                            this.findViewById(R.id.question_layout),
                                            createAnswerView("${year}年${month}月${day}日"),
                                            createAnswerParams()
                                        ) {
                                            fadeInView(it) {
                                                showQuestion(option.nextQuesId)
                                            }
                                        }
                                    }), createOptionParams()
                                )
                            }
                            fadeInView(this.findViewById<LinearLayout>(R.id.bottom_layout0)) {
                                scrollToBottom()
                                fadeInView(this.findViewById<LinearLayout>(R.id.bottom_layout1))
                            }
                        }
                    }
                }
                300 -> {//学历滚轮选择器
                    // Unlike the other types, this branch adds its views at once with no fade or
                    // completion callback.
                    findViewById<LinearLayout>(R.id.question_layout).addView(createLabelView(bean.desc), createQuestionParams())
                    CommonUtils.show(findViewById<LinearLayout>(R.id.bottom_layout0))
                    val adapter = ScorePickerAdapter(this, arrayOf("初中", "高中", "专科", "本科", "硕士", "博士"), 0, 16, 16)
                    lateinit var scoreWheel: WheelView
                    findViewById<LinearLayout>(R.id.bottom_layout0).addView(LayoutInflater.from(this).inflate(R.layout.score_picker, null, false), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    this.findViewById<LinearLayout>(R.id.bottom_layout0)
                        .findViewById<WheelView>(R.id.score_wheel).apply {
                            scoreWheel = this
                            visibleItems = 5
                            viewAdapter = adapter
                            // Starts on the first level, 初中.
                            currentItem = 0
                            addChangingListener(object : OnWheelChangedListener {
                                override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {

                                }
                            })
                        }
                    this.findViewById<LinearLayout>(R.id.bottom_layout0)
                        .findViewById<TextView>(R.id.score_wheel_unit_tv).apply {
                            text = "                        学历"
                        }
                    this.findViewById<LinearLayout>(R.id.bottom_layout1).removeAllViews()
                    // A tap on the previous question left this row at zero alpha.
                    this.findViewById<LinearLayout>(R.id.bottom_layout1).alpha = 1.0f
                    bean.options?.forEach { option ->
                        this.findViewById<LinearLayout>(R.id.bottom_layout1).addView(createOptionView(option.value, View.OnClickListener { v ->
                            val answer = adapter.getItemText(scoreWheel.currentItem)
                            answers[bean.quesId] = answer.toString()
                            this.findViewById<LinearLayout>(R.id.question_layout).addView(createAnswerView(answer.toString()), createAnswerParams())
                            // The next question is shown immediately, and its opening
                            // removeAllViews calls clear this picker and these buttons.
                            showQuestion(option.nextQuesId)
                        }), createOptionParams()
                        )
                    }
                }
            }
            // Scrolls for the branch that adds its views at once; the animated branches scroll
            // again inside their own callbacks.
            scrollToBottom()
        } else {
            // Closing step: the bar is filled whatever progress the last question had.
            findViewById<ProgressBar>(R.id.progress_bar).progress = findViewById<ProgressBar>(R.id.progress_bar).max
            CommonUtils.addViewWithCallback(findViewById(R.id.question_layout), createLabelView("小鲸全都记住啦，快开启鲸小爱的体验之旅吧🤗"), createQuestionParams(), {
                scrollToBottom()
                fadeInView(it)
            })
            // Hides the option strip so only the confirm button is left to act on.
            CommonUtils.hide(findViewById<HorizontalScrollView>(R.id.bottom_layout_scroll_view))
            CommonUtils.show(findViewById<Button>(R.id.confirm_button))
            // Each tap sends a new request with the answers collected so far.
            findViewById<Button>(R.id.confirm_button).setOnClickListener { v ->
                ProgressDialogHelper.showProgressDialogWithStyle(this)
                CommonUtils.requestApi(this, UserService::class.java, {
                    it.submitAnswer(MultipartBody.Builder().apply {
                        // The questionnaire id travels as a plain form field next to the JSON
                        // answer list.
                        this.addFormDataPart("quesnaireInfoId", statusBean?.quesnaireInfoId.toString())
                        val datas = mutableListOf<AnswerBean>()
                        // The entries follow HashMap iteration order, not the order in which
                        // questions were answered.
                        answers.forEach {
                            datas.add(AnswerBean().apply {
                                quesId = it.key
                                answer = it.value
                            })
                        }
                        // Produces a JSON array with one object per answered question, each
                        // holding quesId and answer.
                        val dataStr = Gson().toJson(datas)
                        addFormDataPart("answer", dataStr)
                    }.build())
                }, {
                    // This callback closes the dialog and leaves the screen.
                    ProgressDialogHelper.dismissProgressDialog()
                    finish()
                }, {
                    // This callback only closes the dialog, so the screen stays open and the
                    // button can be tapped again.
                    ProgressDialogHelper.dismissProgressDialog()
                })
            }
        }
    }

    /**
     * Keeps the newest bubble or control in view after each change to the content.
     */
    fun scrollToBottom() {
        // 确保UI更新完成后再滚动到底部
        findViewById<ScrollView>(R.id.scroll_view).post {
            // 10000 px is simply larger than the content is expected to be, and ScrollView clamps
            // the target to its real maximum scroll.
            findViewById<ScrollView>(R.id.scroll_view).smoothScrollTo(0, 10000)
        }
    }

    /**
     * Left-aligned grey bubble used for question text and for the closing message. A null text
     * gives an empty bubble.
     */
    fun createLabelView(text: String?): TextView {
        return TextView(this).apply {
            setTextColor(Color.parseColor("#333333"))
            textSize = 16.0f
            this.text = text
            gravity = Gravity.START
            minWidth = DensityUtils.dp2px(this@UserInfoCollectActivity, 100f)
            setBackgroundResource(R.drawable.bg_radius2020020_f2f4f7)
            setPadding(
                DensityUtils.dp2px(this@UserInfoCollectActivity, 15f),
                DensityUtils.dp2px(this@UserInfoCollectActivity, 9f),
                DensityUtils.dp2px(this@UserInfoCollectActivity, 15f),
                DensityUtils.dp2px(this@UserInfoCollectActivity, 9f)
            )
        }
    }

    /**
     * Outlined, centred button placed in the bottom_layout1 row; the listener decides what tapping
     * it records.
     */
    fun createOptionView(text: String, onClickListener: View.OnClickListener): TextView {
        return TextView(this).apply {
            setTextColor(Color.parseColor("#333333"))
            textSize = 16.0f
            this.text = text
            gravity = Gravity.CENTER
            minWidth = DensityUtils.dp2px(this@UserInfoCollectActivity, 100f)
            setBackgroundResource(R.drawable.bg_border_1_cbdeff_radius_2020200)
            setPadding(0, DensityUtils.dp2px(this@UserInfoCollectActivity, 9f), 0, DensityUtils.dp2px(this@UserInfoCollectActivity, 9f))
            setOnClickListener(onClickListener)
        }
    }

    /**
     * White-on-accent bubble that echoes the user's answer on the right side of the chat.
     */
    fun createAnswerView(text: String): TextView {
        return TextView(this).apply {
            setTextColor(Color.parseColor("#FFFFFF"))
            textSize = 16.0f
            this.text = text
            gravity = Gravity.CENTER
            minWidth = DensityUtils.dp2px(this@UserInfoCollectActivity, 100f)
            setBackgroundResource(R.drawable.bg_radius2020200_main)
            setPadding(
                DensityUtils.dp2px(this@UserInfoCollectActivity, 15f),
                DensityUtils.dp2px(this@UserInfoCollectActivity, 9f),
                DensityUtils.dp2px(this@UserInfoCollectActivity, 15f),
                DensityUtils.dp2px(this@UserInfoCollectActivity, 9f)
            )
        }
    }

    /**
     * The 45 dp right margin keeps question bubbles from reaching the far edge, which sets them
     * apart from right-aligned answers.
     */
    fun createQuestionParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, DensityUtils.dp2px(this@UserInfoCollectActivity, 20f), DensityUtils.dp2px(this@UserInfoCollectActivity, 45f), 0)
            gravity = Gravity.START
        }
    }

    /**
     * Gravity END together with WRAP_CONTENT width pushes the answer bubble to the right edge of
     * question_layout.
     */
    fun createAnswerParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, DensityUtils.dp2px(this@UserInfoCollectActivity, 20f), 0, 0)
            gravity = Gravity.END
        }
    }

    /**
     * Plain margin params so the buttons are spaced 20 dp apart inside the horizontal row.
     */
    fun createOptionParams(): ViewGroup.MarginLayoutParams {
        return ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, 0, DensityUtils.dp2px(this@UserInfoCollectActivity, 20f), 0)
        }
    }

    /**
     * Fades a view from fully transparent to opaque over 500 ms. onEnd is the hook that chains
     * each UI step to the end of the previous animation.
     */
    fun fadeInView(view: View, onEnd: (() -> Unit)? = null) {
        // 淡入动画设置
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            // The animator sets alpha to 0 as soon as it starts, so a view added at full opacity
            // just before this call does not stay visible before the fade.
            duration = 500
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                }

                // onEnd still runs if the animation is cancelled, because onAnimationEnd fires
                // after a cancel as well.
                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                }
            })
        }
        fadeIn.start()
    }

    /**
     * The content view must be set before initStatus, which looks up views straight away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info_collect)
        // The status bar area is drawn by view_bar, and dark status bar icons are requested.
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.view_bar))
            .navigationBarEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()
        // Either shows the first question or closes the screen when there are no questions.
        initStatus()
    }

    /**
     * Page tracking is opened here and closed in onPause under the same simple class name, so each
     * visible period is recorded once.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    /**
     * Wheel adapter that shows a fixed array of strings through the item_ielts_words_daily_count
     * layout; both the score picker and the education picker use it.
     */
    inner class ScorePickerAdapter(
        context: Context,
        private val items: Array<String>,
        textSize: Int,
        selectedTextSize: Int,
        itemPadding: Int
    ) : AbstractWheelAdapter2(context, R.layout.item_ielts_words_daily_count, 0, textSize, selectedTextSize, itemPadding) {

        /**
         * Public so the click handlers can turn the wheel's current index back into its text. An
         * index outside the array throws.
         */
        public override fun getItemText(index: Int): CharSequence {
            return items[index]
        }

        override fun getItemsCount(): Int {
            return items.size
        }

        init {
            // Tells the base adapter which TextView inside the item layout receives each item's
            // text.
            textResourceId = R.id.count_value
        }

        /**
         * Adds nothing to the base implementation; item views are built and reused there.
         */
        override fun getItem(index: Int, convertView: View?, parent: ViewGroup): View {
            return super.getItem(index, convertView, parent)
        }
    }

}
