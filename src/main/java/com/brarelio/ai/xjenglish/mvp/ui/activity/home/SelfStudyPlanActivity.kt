/*
 * Shows a generated self-study plan screen with a speaking score breakdown, a weak-point list and
 * a day-by-day plan chosen through a row of date tabs, plus buttons that lead to exam, report,
 * purchase, trial and plan-reset screens. getData starts two zipped requests, and their combined
 * result drives showExamScores, updateTrialButtons and showTodayPlan on the main thread. A third,
 * independent request fills the service counts and the last report id that click handlers read
 * later. showTodayPlan sorts dateInfos and calls initTabs, which rebuilds the tabs and calls
 * showPlanForDay for the selected day; later tab changes call showPlanForDay with the new
 * position. LoadSir switches the content area between loading, error and content states, and its
 * retry action reruns getData.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.createService
import com.brarelio.ai.xjenglish.app.utils.isScoreEmpty
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.runSafely
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.DateInfo
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.Tip
import com.brarelio.ai.xjenglish.mvp.model.entity.TodayPlanInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamSelectExaminerActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingPlanListActivityActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsReportActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsSetFlagActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsPlanActivityActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WeakAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.TabIndicatorDrawable
import com.brarelio.cardstackview.internal.DensityUtil
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Comparator
import kotlinx.android.synthetic.main.activity_self_study_plan.*
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity reports itself to Sensors analytics as a screen through ScreenAutoTracker and
 * handles every button click in onClick.
 */
class SelfStudyPlanActivity : AppCompatActivity(), View.OnClickListener,
    ScreenAutoTracker {

    /**
     * Fixed screen URL that the analytics SDK records for page views of this activity.
     */
    override fun getScreenUrl(): String {
        return "sampleapp://page/studyPlanDetail"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject? {
        val properties = JSONObject()
        // The dollar sign is escaped so the key is the literal "$title" and not a Kotlin string
        // template.
        properties.put("\$title", "已生成自学计划")
        return properties
    }

    /**
     * Set in onCreate before the first getData, which calls showLoading on it; reading it before
     * that would throw.
     */
    lateinit var loadService: LoadService<*>

    /**
     * Created only on the first showTodayPlan call; later plan responses reuse it with the tips
     * from that first response.
     */
    private var weakAdapter: WeakAdapter? = null
    /**
     * Measured width of tab_day in pixels. It is filled after layout inside the posted block in
     * initTabs and divided by the tab count to place the triangle.
     */
    private var tabLayoutWidth: Int = 0

    /**
     * Target score and time come from the launch extras "targScore" and "time" and are passed on
     * unchanged to the purchase and trial screens.
     */
    var targetScore: String? = null
        private set
    var time: String? = null
        private set
    /**
     * Overall score from the exam response; onClick passes it as userScore only when it parses as
     * a Double.
     */
    private var currentScore: String? = null
    /**
     * Service counts held as strings from the report status request. Both stay null until that
     * response arrives, and onClick treats null as 0.
     */
    var totalServiceTimes: String? = null
    var usedServiceTimes: String? = null
    /**
     * Assigned after the retest dialog is shown, so the dialog's own buttons can dismiss it.
     */
    var trialDialog: DialogBuilder? = null
        private set

    /**
     * Set by showExamScores and sent to IeltsSetFlagActivity as the reportErr extra.
     */
    private var examCompleted: Boolean = false

    /**
     * Holds the zipped exam/plan subscription so that a retry or onDestroy can dispose it.
     */
    private var planDisposable: Disposable? = null

    /**
     * Replaced by each plan response and sorted by date in showTodayPlan; tab positions in
     * initTabs index straight into it.
     */
    var dateInfos: ArrayList<DateInfo> = ArrayList()
        private set
    /**
     * Empty until the status response contains a last valid exam; the report button sends whatever
     * value is held at click time.
     */
    var reportId: String = ""
    var reportTitle: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_study_plan)

        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#282B34")
            .navigationBarEnable(true)
            .init()

        // Registers rl_study_plan with LoadSir so it can swap between loading, error and content
        // states; the lambda is the retry action on the error view and just reloads.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback(Color.parseColor("#282B34")))
            .addCallback(ErrorCallback(Color.parseColor("#282B34")))
            .build()
            .register(rl_study_plan) {
                getData()
            }
        // getData only starts asynchronous requests, so initViews still runs before any response
        // is delivered on the main thread.
        getData()
        initViews()
    }

    override fun onDestroy() {
        // Stops a pending plan request so its callbacks do not touch views after the activity is
        // gone.
        planDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Shows loading, then fires the zipped exam-info and today-plan requests plus a separate
     * report status request. The zip waits for one response from each source before emitting, and
     * an error in either source shows the error view.
     */
    private fun getData() {
        showLoading()

        val examServiceObservable = createService(HomeNewService::class.java)
            .getGetExamReportIeltsInfo()
            .subscribeOn(Schedulers.io())
        val planServiceObservable = createService(HomeNewService::class.java)
            .getGetTodayPlanInfo()
            .subscribeOn(Schedulers.io())
        // zip pairs the first emission of each source; both sources run on the io scheduler, and
        // results are observed on the main thread.
        Observable.zip(examServiceObservable, planServiceObservable,
            IeltsPlanCombiner.COMBINER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Pair<Any, Any>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    // Disposing the previous subscription here means a retry never leaves two plan
                    // requests delivering into the same views.
                    planDisposable?.dispose()
                    planDisposable = d
                }

                override fun onNext(t: Pair<Any, Any>) {
                    showContent()
                    // The combiner returns Any, so each half is cast back; a failed cast or null
                    // data gives null, and that part of the screen is skipped.
                    val ieltsBean: IeltsInfoBean? = t.first as? IeltsInfoBean?
                    val planBean: TodayPlanInfoBean? = t.second as? TodayPlanInfoBean?
                    ieltsBean?.let {
                        showExamScores(it)
                    }
                    planBean?.let {
                        updateTrialButtons(it.canTry)
                        showTodayPlan(it)
                        fl_topics.visibility = View.VISIBLE
                    } ?: run {
                        fl_topics.visibility = View.GONE
                    }
                }

                override fun onError(e: Throwable) {
                    showError()
                }
            })
        // Runs separately from the zip and is not tracked by planDisposable; its success handler
        // only stores counts and the last report id for later clicks.
        requestService(
            HomeNewService::class.java,
            { it.getGetUserExamReportStatus() },
            { d ->
                runSafely {
                    totalServiceTimes = d.totalServiceTimes
                    usedServiceTimes = d.usedServiceTimes
                    d.historyLastValidExamInfo?.let {
                        reportId = it.examId
                        reportTitle = it.title
                    }
                }
            }
        )
    }

    private fun initViews() {
        // Reads the launch extras; a missing extra leaves the field null and its text view empty.
        targetScore = intent.getStringExtra("targScore")
        time = intent.getStringExtra("time")
        tv_eng_future.text = targetScore
        tv_day_future.text = time

        // Applies the Anton font to every numeric text field.
        TypefaceHelper.applyFont(tv_mark,  Font.anton)
        TypefaceHelper.applyFont(tv_vocabulary,  Font.anton)
        TypefaceHelper.applyFont(tv_grammar,  Font.anton)
        TypefaceHelper.applyFont(tv_fluency,  Font.anton)
        TypefaceHelper.applyFont(tv_pronunciation,  Font.anton)
        TypefaceHelper.applyFont(tv_eng_future,  Font.anton)
        TypefaceHelper.applyFont(tv_day_future,  Font.anton)
        TypefaceHelper.applyFont(tv_one,  Font.anton)
        TypefaceHelper.applyFont(tv_two,  Font.anton)
        TypefaceHelper.applyFont(tv_three,  Font.anton)

        // All buttons route to this activity's onClick, which dispatches on the view id.
        tv_again_test.setOnClickListener(this@SelfStudyPlanActivity)
        img_update_plan.setOnClickListener(this@SelfStudyPlanActivity)
        tv_ready.setOnClickListener(this@SelfStudyPlanActivity)
        img_back.setOnClickListener(this@SelfStudyPlanActivity)
        tv_exam_analyse.setOnClickListener(this@SelfStudyPlanActivity)
        tv_trial.setOnClickListener(this@SelfStudyPlanActivity)
        tv_buy.setOnClickListener(this@SelfStudyPlanActivity)
    }

    private fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    private fun showContent() {
        loadService.showSuccess()
    }

    private fun showError() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    /**
     * Fills the weak-point list, progress text, difficulty badge and date tabs from one plan
     * response. The adapter, header and footer are built only once; when tips are empty, the list
     * and its label are hidden instead.
     */
    @SuppressLint("SetTextI18n")
    fun showTodayPlan(planBean: TodayPlanInfoBean) {
        rcy_weak.layoutManager = LinearLayoutManager(
            this@SelfStudyPlanActivity,
            LinearLayoutManager.HORIZONTAL, false
        )
        if (weakAdapter == null) {
            weakAdapter = WeakAdapter(R.layout.item_rcy_weak, planBean.tips as ArrayList<Tip>)
            if (planBean.tips.isNotEmpty()) {
                val header = LayoutInflater.from(this@SelfStudyPlanActivity)
                    .inflate(R.layout.item_rcy_plan_header, null, false)
                val footer = LayoutInflater.from(this@SelfStudyPlanActivity)
                    .inflate(R.layout.item_rcy_plan_header, null, false)
                // Header and footer use the same layout to pad the horizontal list at both ends;
                // the footer position is the tip count, which places it right after the last tip.
                weakAdapter!!.addHeaderView(header, -1, LinearLayout.HORIZONTAL)
                weakAdapter!!.addFooterView(footer, planBean.tips.size, LinearLayout.HORIZONTAL)
                tv_analyse.visibility = View.VISIBLE
                rcy_weak.visibility = View.VISIBLE
                rcy_weak.adapter = weakAdapter
            } else {
                tv_analyse.visibility = View.GONE
                rcy_weak.visibility = View.GONE
            }
        }
        // The cast expects the response list to be an ArrayList, because sortWith below sorts it
        // in place.
        dateInfos = planBean.dateInfo as ArrayList<DateInfo>

        progress_bar.progress = planBean.percent
        // For example, percent 80 sets the bar to 80 and builds the text from the prefix, 80 and
        // "%" plus the suffix.
        tv_progress_beyond.text = "超过" + planBean.percent + "%的用户"

        tv_level.text = planBean.scoreDegree
        // Picks the badge background from the three known degree labels; any other label gets the
        // same green background as the first.
        when (planBean.scoreDegree) {
            "推荐" -> tv_level.setBackgroundResource(R.drawable.bg_radius100_5cbf5f)

            "有挑战" -> tv_level.setBackgroundResource(R.drawable.bg_radius100_ff666c)

            "较轻松" -> tv_level.setBackgroundResource(R.drawable.bg_radius100_686868)

            else -> tv_level.setBackgroundResource(R.drawable.bg_radius100_5cbf5f)
        }

        var selectPos = 0
        // With no dates, initTabs is skipped, and the existing tabs and day plan stay as they
        // were.
        if (dateInfos.isNotEmpty() &&
            dateInfos.size > 0
        ) {
            if (dateInfos.size > 1) {
                // Dates are yyyy-MM-dd strings, so comparing them as text puts them in
                // chronological order.
                dateInfos.sortWith(
                    DateInfoComparator()
                )
            }
            // selectPos ends at the last entry whose date equals nowDate, and stays 0 when none
            // matches.
            for (index in dateInfos.indices) {
                if (planBean.nowDate == dateInfos[index].date) {
                    selectPos = index
                }
            }
            initTabs(selectPos)
        }
    }

    /**
     * Rebuilds both tab rows from dateInfos and selects index, which must be a valid position.
     * Listeners are cleared first so repeated plan loads do not stack them, and the tab is
     * selected before the new listener is attached, so showPlanForDay is called directly here.
     */
    private fun initTabs(index: Int) {
        tab_day.clearOnTabSelectedListeners()
        tab_week.removeAllTabs()
        tab_day.removeAllTabs()
        val week = "日一二三四五六"
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        for (info in dateInfos) {
            // Parsing throws if a date is not in yyyy-MM-dd form.
            val d = simpleDateFormat.parse(info.date)
            val c = Calendar.getInstance()
            c.time = d
            // %td prints the day of the month with two digits, so the 5th shows as 05.
            tab_day.addTab(tab_day.newTab().setText(String.format("%td", c)))
            // Date.day is 0 for Sunday through 6 for Saturday, which indexes the seven-character
            // week string starting at Sunday.
            tab_week.addTab(tab_week.newTab().setText(week[d.day].toString()))
        }
        // The first child of the TabLayout is its strip of tab views, and the custom drawable is
        // set as that strip's background.
        val dayContainer = tab_day.getChildAt(0)
        dayContainer.background = TabIndicatorDrawable(dayContainer)
        val tabDay: TabLayout.Tab? = tab_day.getTabAt(index)
        tabDay!!.select()
        showPlanForDay(index)
        // Offset of the middle tab, used to place the triangle under the selected tab
        val center = dateInfos.size.toFloat() / 2 - 0.5
        // The measured width is only known after layout, so it is read in a posted runnable. For
        // example, 700 px over 7 tabs gives 100 px per tab, and index 5 moves the triangle 200 px
        // right.
        tab_day.post {
            tabLayoutWidth = tab_day.measuredWidth
            val width = tabLayoutWidth / dateInfos.size
            ObjectAnimator.ofFloat(img_triangle, "translationX", (width * (index - center)).toFloat())
                .apply {
                    duration = 100
                    start()
                }
        }
        tab_day.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            @SensorsDataInstrumented
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Uses the width stored by the posted block; integer division drops any leftover
                // pixels.
                val width = tabLayoutWidth / dateInfos.size
                val position = width * (tab.position - center)
                ObjectAnimator.ofFloat(img_triangle, "translationX", position.toFloat())
                    .apply {
                        duration = 100
                        start()
                    }

                // Scrolls to the bottom, where the day plan is shown, before refreshing it.
                scroll_view.fullScroll(View.FOCUS_DOWN)
                showPlanForDay(tab.position)
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }
        })
    }

    /**
     * Orders entries by their date strings through compareValues, which also puts null dates
     * first.
     */
    private class DateInfoComparator : Comparator<DateInfo> {
        override fun compare(o1: DateInfo, o2: DateInfo): Int {
            return compareValues(o1.date, o2.date)
        }
    }

    /**
     * A day with no part counts and no topics is shown as locked; otherwise the three part counts
     * and the topic tags are filled. pos must be within dateInfos.
     */
    @SuppressLint("SetTextI18n")
    fun showPlanForDay(pos: Int) {
        if (dateInfos[pos].part1Count == 0 && dateInfos[pos].part2Count == 0
            && dateInfos[pos].part3Count == 0 && dateInfos[pos].topics.isEmpty()
        ) {
            con_plan.visibility = View.GONE
            tv_lock.visibility = View.VISIBLE
        } else {
            con_plan.visibility = View.VISIBLE
            tv_lock.visibility = View.GONE
            tv_one.text = dateInfos[pos].part1Count.toString()
            tv_two.text = dateInfos[pos].part2Count.toString()
            tv_three.text = dateInfos[pos].part3Count.toString()
            val sign = dateInfos[pos].topics
            renderTopicTags(sign, flex_topics)
        }
    }

    /**
     * Copies the overall score and the four sub-scores into their views. When isScoreEmpty holds
     * for all four sub-scores, examCompleted becomes true and the status, analysis and weak list
     * are hidden; otherwise they are shown.
     */
    @SuppressLint("SetTextI18n")
    fun showExamScores(scoresBean: IeltsInfoBean) {
        currentScore = scoresBean.currentScore
        tv_vocabulary.text = scoresBean.vocabularyScore
        tv_fluency.text = scoresBean.fluencyScore
        tv_grammar.text = scoresBean.grammerScore
        tv_pronunciation.text = scoresBean.pronScore
        tv_mark.text = currentScore
        if (isScoreEmpty(scoresBean.vocabularyScore)
            && isScoreEmpty(scoresBean.fluencyScore)
            && isScoreEmpty(scoresBean.grammerScore)
            && isScoreEmpty(scoresBean.pronScore)) {
            examCompleted = true
            con_exam_status.visibility = View.INVISIBLE
            tv_analyse.visibility = View.GONE
            rcy_weak.visibility = View.GONE
            tv_exam_analyse.visibility = View.GONE
        } else {
            examCompleted = false
            con_exam_status.visibility = View.VISIBLE
            tv_analyse.visibility = View.VISIBLE
            rcy_weak.visibility = View.VISIBLE
            tv_exam_analyse.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces all children of view with one tag per item, using toString for the label; an empty
     * list just clears the layout.
     */
    fun renderTopicTags(sign: List<Any>, view: FlexboxLayout) {
        view.removeAllViews()
        sign.forEach() {
            val tv = TextView(this)
            tv.setBackgroundResource(R.drawable.bg_text_home_white_15)
            tv.text = it.toString()
            tv.setTextColor(resources.getColor(R.color.white))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            // Horizontal padding is 16dp converted to pixels, while vertical padding is 5 raw
            // pixels.
            tv.setPadding(
                DensityUtil.dp2px(this, 16f),
                5,
                DensityUtil.dp2px(this, 16f),
                5
            )
            tv.gravity = Gravity.LEFT
            val params = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            )
            // Right and bottom margins space the tags apart as the flexbox wraps them into rows.
            params.setMargins(
                0,
                0,
                DensityUtil.dp2px(this, 15f),
                DensityUtil.dp2px(this, 7f)
            )
            tv.layoutParams = params
            view.addView(tv)
        }
    }

    /**
     * When a trial is allowed, trial and buy are shown and ready is hidden; otherwise only ready
     * is shown. Buy and ready open the purchase screen with the same extras.
     */
    fun updateTrialButtons(canTry: Boolean) {
        if (canTry) {
            tv_trial.visibility = View.VISIBLE
            tv_buy.visibility = View.VISIBLE
            tv_ready.visibility = View.GONE
        } else {
            tv_trial.visibility = View.GONE
            tv_buy.visibility = View.GONE
            tv_ready.visibility = View.VISIBLE
        }
    }

    /**
     * Called after tv_trial shows the progress dialog, and both outcomes dismiss it. Success opens
     * the plan list in free mode with the launch extras; failure reloads the whole screen through
     * getData.
     */
    fun getTrialStatus() {
        requestService(
            HomeNewService::class.java,
            { it.getGetTryIeltsPlan() },
            {
                ProgressDialogHelper.dismissProgressDialog()
                runSafely {
                    SensorsDataAPI.sharedInstance().setViewID(entrance_homework, "去练习")
                    startActivity(
                        Intent(
                            this@SelfStudyPlanActivity,
                            IeltsJiJingPlanListActivityActivity::class.java
                        )
                            .putExtra("isFree", true)
                            .putExtra("time", time)
                            .putExtra("targScore", targetScore)
                    )
                }
            },
            {
                ProgressDialogHelper.dismissProgressDialog()
                getData()
            }
        )
    }

    /**
     * RxPermissions emits true only when both storage and audio permissions are granted. In that
     * case the examiner screen opens with the service counts and from set to 6; otherwise a toast
     * asks the user to enable the permissions in settings.
     */
    fun requestPermissionsAndStartExam() {
        val rxPermissions = RxPermissions(this@SelfStudyPlanActivity)
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
            .subscribe(object :
                Consumer<Boolean?> {
                override fun accept(t: Boolean?) {
                    if (t!!) {
                        startActivity(
                            Intent(
                                this@SelfStudyPlanActivity,
                                IeltsExamSelectExaminerActivity::class.java
                            )
                                .putExtra(
                                    "totalServiceTimes",
                                    totalServiceTimes?.toInt()
                                )
                                .putExtra(
                                    "usedServiceTimes",
                                    usedServiceTimes?.toInt()
                                )
                                .putExtra("from", 6)
                        )
                    } else {
                        this@SelfStudyPlanActivity.showToast(
                            "请在设置中打开权限"
                        )
                    }
                }
            })
    }

    /**
     * Dispatches each button by view id, then reports the click to analytics after the branch
     * runs.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_back -> {
                finish()
            }
            R.id.tv_again_test -> {
                var remain: Int = 0
                // Null counts count as 0. For example, total "3" and used "3" give 0 and show the
                // dialog, while total "5" and used "2" give 3 and go straight to the exam.
                remain = (totalServiceTimes?.toInt() ?: 0) - (usedServiceTimes?.toInt() ?: 0)
                if (remain <= 0) {
                    //重新测试弹窗
                    val dialog = DialogBuilder()
                    dialog.setContext(this)
                    dialog.setLayoutId(R.layout.dialog_order_exam_test)
                    // Confirm still starts the exam. Both buttons dismiss through trialDialog,
                    // which is assigned just after show and before any click can happen.
                    dialog.setClickListener(R.id.tv_sure, object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(it: View) {
                            requestPermissionsAndStartExam()
                            trialDialog?.dismiss()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    })
                    dialog.setClickListener(R.id.tv_quit, object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(v: View) {
                            trialDialog?.dismiss()
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    })
                    dialog.show("dialog_type_bottom")
                    trialDialog = dialog
                } else {
                    requestPermissionsAndStartExam()
                }
            }
            // Sends the report id and title stored by the status request; until that response
            // arrives, both are empty strings.
            R.id.tv_exam_analyse -> {
                startActivity(
                    Intent(
                        this@SelfStudyPlanActivity,
                        IeltsReportActivity::class.java
                    )
                        .putExtra("reportId", reportId)
                        .putExtra("reportType", 0)
                        .putExtra("reportTitle", reportTitle)
                        .putExtra("ieltsPlan", true)
                )
            }
            R.id.tv_buy -> {
                startActivity(
                    Intent(
                        this@SelfStudyPlanActivity,
                        BuyIeltsPlanActivityActivity::class.java
                    )
                        .putExtra("time", time)
                        .putExtra("targScore", targetScore)
                )
            }
            R.id.tv_ready -> {
                startActivity(
                    Intent(
                        this@SelfStudyPlanActivity,
                        BuyIeltsPlanActivityActivity::class.java
                    )
                        .putExtra("time", time)
                        .putExtra("targScore", targetScore)
                )
            }
            // userScore is added only when currentScore parses: "6.5" adds 6.5, while null or
            // non-numeric text leaves the extra out.
            R.id.img_update_plan -> {
                startActivity(
                    Intent(
                        this@SelfStudyPlanActivity,
                        IeltsSetFlagActivity::class.java
                    )
                        .putExtra("isResetPlan", false)
                        .apply { currentScore?.toDoubleOrNull()?.let { putExtra("userScore", it) } }
                        .putExtra("reportErr", examCompleted)
                )
            }
            // Shows a progress dialog that getTrialStatus dismisses on either outcome.
            R.id.tv_trial -> {
                ProgressDialogHelper.showProgressDialogWithStyle(this@SelfStudyPlanActivity)
                getTrialStatus()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 雅思计划合并
     * [IeltsInfoBean] 雅思测试信息.
     * [TodayPlanInfoBean] 每日计划.
     */
    private class IeltsPlanCombiner : BiFunction<BaseJson<IeltsInfoBean>, BaseJson<TodayPlanInfoBean>, Pair<Any, Any>> {
        /**
         * Unwraps the data of each response into a Pair; the values are typed Any, so onNext casts
         * them back.
         */
        override fun apply(
            ieltsInfoBean: BaseJson<IeltsInfoBean>,
            todayPlanInfoBean: BaseJson<TodayPlanInfoBean>
        ): Pair<Any, Any> {
            return Pair(ieltsInfoBean.data, todayPlanInfoBean.data)
        }

        /**
         * One stateless shared instance serves every zip.
         */
        companion object {
            val COMBINER = IeltsPlanCombiner()
        }
    }
}
