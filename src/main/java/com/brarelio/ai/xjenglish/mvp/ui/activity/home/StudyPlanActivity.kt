/*
 * Shows a purchased exam-prep plan screen: it fetches the plan through HomeNewService, fills a
 * summary header, and builds a row of day tabs with a matching row of weekday tabs, one pair per
 * plan date. getData drives everything and must run before any tab work, because dateInfos,
 * currentIndex, expired, startDate and dayCount are all set from its response and then read by
 * setupTabs, showDay and showOverdue. A day tab selection moves a triangle marker under the tab
 * and switches between three panels: today or a past day, a future day, or the expired-plan panel.
 * A LoadSir service swaps the plan area between loading, error and content states, and retries by
 * calling getData again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.DateInfo
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingPlanListActivityActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingProgressActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingPlanHistoryActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsSetFlagActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsPlanActivityActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.CenterToast
import com.brarelio.ai.xjenglish.mvp.ui.widget.TabIndicatorDrawable
import com.brarelio.cardstackview.internal.DensityUtil
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_study_plan.*

import org.json.JSONObject

/**
 * <pre>
 *     desc   : 备考计划
 * </pre>
 */
class StudyPlanActivity : AppCompatActivity(), ScreenAutoTracker {


    /**
     * Plan dates from the server, sorted ascending by date string in getData; the tab positions
     * index into this list.
     */
    private var dateInfos: ArrayList<DateInfo> = arrayListOf()
    private var expired: Boolean = false
    private var dayCount: String? = null
    /**
     * Position of the server's current date in dateInfos. It stays -1 when no date matches, so no
     * tab is selected and showDay is skipped at setup.
     */
    private var currentIndex: Int? = -1
    /**
     * Text of the last tapped day tab. It is used only by the past-day message in showDay.
     */
    private var selectedDay: String? = null
    /**
     * Chooses the renew target in showOverdue: the set-flag screen when true, the purchase screen
     * when false.
     */
    private var newPlanNeeded: Boolean = false
    private var startDate: String? = null
    lateinit var loadService: LoadService<*>
    private var totalDays: String? = null
    private var targetScore: String? = null
    private var currentScore: String? = null
    private var userName: String? = null
    private var currentDay: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_plan)
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor("#282B34").navigationBarEnable(true).init()
        // Wraps rl_plan so the loading and error callbacks can replace it. Tapping the error view
        // reruns getData.
        loadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .build().register(rl_plan) { getData() }

        // Keeps background_scroll_view in step with scroll_view. The listener is removed again in
        // onDestroy.
        scroll_view.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        getData()
        tv_back.setOnClickListener {
            finish()
        }
        con_current.setOnClickListener {
            startActivity(Intent(this, IeltsJiJingProgressActivity::class.java)
                    .putExtra("name", getUserName())
                    .putExtra("score", getCurrentScore()))
        }
    }

    /**
     * Copies the header values into fields that showOverdue and the click handlers read later. It
     * therefore has to run before setupTabs, which may call showOverdue.
     */
    private fun bindPlanInfo(bean: IeltsPlanInfoBean) {
        totalDays = bean.totalDay.toString()
        targetScore = bean.targetScore
        currentScore = bean.currentScore
        // Names longer than 10 characters are cut to their first 10 and given "...". For example,
        // a 12-letter name keeps 10 letters plus the dots, while a name of exactly 10 is kept
        // whole.
        userName = if (bean.userName.length > 10)
            bean.userName.substring(0, 10) + "..."
        else
            bean.userName
        dayCount = bean.dayCount.toString()
        currentDay = bean.currentDay.toString()
        tv_points.text = currentScore
        tv_progress_points.text = currentDay
        tv_start_points.text = bean.initialScore
        tv_end_points.text = targetScore
        tv_progress_end_points.text = "/" + totalDays
        progress_bar.progress = bean.finishRate
        tv_progress.text = bean.finishRate.toString() + "%"
        tv_month.text = bean.questionInfo
        tv_home_name.text = "Hi，" + userName
        tv_day_number.text = "您已经累计练习了" + dayCount + "天"
        TypefaceHelper.applyFont(tv_points, Font.anton)
        TypefaceHelper.applyFont(tv_progress_points, Font.anton)
        TypefaceHelper.applyFont(tv_start_points, Font.anton)
        TypefaceHelper.applyFont(tv_end_points, Font.anton)
        TypefaceHelper.applyFont(tv_progress_end_points, Font.anton)
        TypefaceHelper.applyFont(tv_one, Font.anton)
        TypefaceHelper.applyFont(tv_two, Font.anton)
        TypefaceHelper.applyFont(tv_three, Font.anton)
    }

    /**
     * Builds both tab rows, selects the tab at index, picks the initial panel and installs the
     * selection rules. It expects dateInfos to be sorted already and index to come from
     * getCurrentIndex.
     */
    private fun setupTabs(index: Int) {
        // The pattern matches the server's date strings, so each entry's date parses into a Date.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        for (dateInfo in dateInfos) {
            val parseDate: Date = dateFormat.parse(dateInfo.date)
            val calendar = Calendar.getInstance()
            calendar.time = parseDate
            // The %td conversion gives the zero-padded day of month, so a 2024-05-03 date becomes
            // the tab text "03".
            val day = String.format("%td", calendar)
            val dayTab = tab_day.newTab()
            dayTab.text = day
            tab_day.addTab(dayTab)
            // Date.day returns the weekday from 0 (Sunday) to 6 (Saturday), and that number picks
            // the matching character of the string.
            val week = "日一二三四五六".get(parseDate.day)
            val weekTab = tab_week.newTab()
            weekTab.text = week.toString()
            tab_week.addTab(weekTab)
        }
        val dayChild = tab_day.getChildAt(0)
        dayChild.setBackgroundDrawable(TabIndicatorDrawable(dayChild))
        // When index is -1, getTabAt returns null and nothing is selected.
        tab_day.getTabAt(index)?.select()
        if (isExpired()) {
            showOverdue()
        } else if (index >= 0) {
            showDay(index)
        }
        // lastedIndex remembers the last accepted tab so a rejected selection can jump back to it.
        // last marks that the next selection event comes from that jump.
        var lastedIndex = index
        var last = false
        tabWidth = tab_day.measuredWidth
        val screenWidth = windowManager.defaultDisplay.width
        val location = IntArray(2)
        tab_day.getLocationOnScreen(location)
        // scrollOffset is the tab row's left edge relative to the screen centre. At x = 0 on a
        // 1080 px screen it is -540.
        scrollOffset = location[0] - (screenWidth.toFloat() / 2)
        moveTriangle(index)

        tab_day.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Rules by position: an expired plan always shows the overdue panel; today and earlier
            // days open only when hasDayData is true; later days always open, and showDay renders
            // them as the next-day panel.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                if (isExpired()) {
                    showOverdue()
                    moveTriangle(position)
                } else if (position <= index) {
                    if (!last) {
                        if (hasDayData(position)) {
                            lastedIndex = position
                            moveTriangle(position)
                            setSelectedDay(tab.text.toString())
                            showDay(position)
                        } else {
                            last = true
                            // Reselecting the previous tab fires onTabSelected again, and the last
                            // flag makes that nested call do nothing except reset itself.
                            tab_day.getTabAt(lastedIndex)!!.select()
                            CenterToast.showCenterText(this@StudyPlanActivity, "暂无数据")
                        }
                    } else {
                        // ignore the selection caused by switching back to the previous tab
                        last = false
                    }
                } else {
                    last = false
                    lastedIndex = position
                    moveTriangle(position)
                    showDay(position)
                }
            }
        })


    }


    private fun getData() {
        showLoading()
        // The response is handled through CommonUtils.runOnActivity, which runs the UI updates for
        // this activity.
        CommonUtils.loadData(this, HomeNewService::class.java, onRequest = {
            it.getIeltsPlanInfo
        }, onSuccess = {
            CommonUtils.runOnActivity(this) {
                showSuccessState()
                // The list is stored before sorting, so the sort below reorders the very list that
                // the other methods read.
                this@StudyPlanActivity.setDateInfos(it.dateInfo as ArrayList<DateInfo>)
                this@StudyPlanActivity.setStartDate(it.lastVipStartDate)
                this@StudyPlanActivity.setNewPlanNeeded(it.isNewPlanNeeded)
                if (dateInfos.size > 1) {
                    // Dates are compared as strings. With the yyyy-MM-dd format, string order
                    // matches calendar order.
                    dateInfos.sortWith(Comparator { o1, o2 ->
                        compareValues(o1.date, o2.date)
                    })
                }
                // If nowDate appears more than once, the last matching position wins.
                for (i in 0 until dateInfos.size) {
                    if (it.nowDate == dateInfos[i].date) {
                        this@StudyPlanActivity.setCurrentIndex(i)
                    }
                }
                // expired must be set before setupTabs, because setupTabs chooses between
                // showOverdue and showDay from it.
                this@StudyPlanActivity.setExpired(it.isEmpired)
                bindPlanInfo(it)
                setupTabs(this@StudyPlanActivity.getCurrentIndex()!!)
                // Without history, the link is greyed out and hidden, and it gets no click
                // handler.
                if (!it.isHistoryShow) {
                    tv_history.setTextColor(Color.GRAY)
                }
                if (it.isHistoryShow) {
                    tv_history.setOnClickListener { startActivity(Intent(this@StudyPlanActivity, IeltsKeyKingPlanHistoryActivity::class.java)) }
                } else {
                    tv_history.visibility = View.INVISIBLE
                }
            }
        }, onError = {
            showErrorState()
        })
    }

    private fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    private fun showSuccessState() {
        loadService.showSuccess()
    }

    private fun showErrorState() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    /**
     * Both values are written by setupTabs and read by moveTriangle.
     */
    private var tabWidth = 0
    private var scrollOffset = 0f

    fun moveTriangle(position: Int) {
        // tabWidth is divided by the tab count first, in integer arithmetic, and the result is
        // then scaled to the tab's centre. For a width of 700 with 7 tabs, position 2 and an
        // offset of -540, x = 100 * 2.5 - 540 = -290.
        val x = tabWidth / dateInfos.size * (position + 0.5) + scrollOffset
        val transX = ObjectAnimator.ofFloat(img_triangle, "translationX", x.toFloat())
        transX.duration = 100
        transX.start()
    }

    fun setCurrentIndex(index: Int?) {
        this.currentIndex = index
    }


    fun setStartDate(date: String?) {
        this.startDate = date
    }

    fun setDateInfos(infos: ArrayList<DateInfo>) {
        this.dateInfos = infos
    }

    /**
     * Copies scroll_view's scroll position onto the background view. It returns early once the
     * synthetic view reference is null.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        if (background_scroll_view == null) {
            return@OnScrollChangedListener
        }
        background_scroll_view.scrollTo(scroll_view?.scrollX ?: 0, scroll_view?.scrollY ?: 0)
    }

    /**
     * Clears the container first, so switching days replaces the tags instead of piling them up.
     * Each tag is rendered with toString. Horizontal padding is in dp, while the vertical padding
     * of 5 is in raw pixels.
     */
    fun renderTags(sign: List<Any>, view: FlexboxLayout) {
        view.removeAllViews()
        for (tag in sign) {
            val textView = TextView(this)
            textView.setBackgroundResource(R.drawable.bg_text_home_black_15)
            textView.text = tag.toString()
            textView.setTextColor(resources.getColor(R.color.white))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            textView.setPadding(DensityUtil.dp(this, 16f), 5, DensityUtil.dp(this, 16f), 5)
            textView.gravity = Gravity.LEFT
            val params = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, 0, DensityUtil.dp(this, 15f), DensityUtil.dp(this, 7f))
            textView.layoutParams = params
            view.addView(textView)
        }
    }

    override fun onDestroy() {
        scroll_view?.viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
        super.onDestroy()

    }

    fun setExpired(value: Boolean) {
        expired = value
    }

    fun isExpired(): Boolean {
        return expired
    }

    fun getDateInfos(): ArrayList<DateInfo> {
        return dateInfos
    }


    /**
     * Fills the plan panel for dateInfos[i], then picks a branch: before currentIndex is a past
     * day with a view link, equal to it is today with a start link, and after it shows only
     * con_next. It requires i to be a valid position.
     */
    fun showDay(i: Int) {

        con_plan.visibility = View.VISIBLE
        con_overdue.visibility = View.GONE
        con_next.visibility = View.GONE
        tv_one.text = dateInfos[i].part1Count.toString()
        tv_two.text = dateInfos[i].part2Count.toString()
        tv_three.text = dateInfos[i].part3Count.toString()
        renderTags(dateInfos[i].topics, flex_home)
        when {
            i < getCurrentIndex()!! -> {
                // selectedDay is set by the tab listener just before it calls this method, so the
                // message names the tapped day.
                tv_content.text = "以下是" + selectedDay + "日为你推荐的学习计划："
                tv_go.visibility = View.GONE
                tv_look.visibility = View.VISIBLE
                tv_look.setOnClickListener {
                    startActivity(Intent(this@StudyPlanActivity, IeltsJiJingPlanListActivityActivity::class.java))
                }
            }
            i == currentIndex -> {
                tv_content.text = "鲸小爱为您智能推荐今日学习计划："
                tv_go.visibility = View.VISIBLE
                tv_look.visibility = View.GONE
                tv_go.setOnClickListener {
                    startActivity(Intent(this@StudyPlanActivity, IeltsJiJingPlanListActivityActivity::class.java))
                }
            }
            else -> {
                con_next.visibility = View.VISIBLE
                con_plan.visibility = View.GONE
                con_overdue.visibility = View.GONE
            }
        }


    }

    fun setSelectedDay(day: String?) {
        selectedDay = day
    }

    fun setNewPlanNeeded(needed: Boolean) {
        newPlanNeeded = needed
    }

    fun getCurrentIndex(): Int? {
        return currentIndex
    }


    /**
     * A day counts as having data when any part count is non-zero or it has at least one topic.
     */
    fun hasDayData(i: Int): Boolean {
        return dateInfos[i].part1Count != 0 || dateInfos[i].part2Count != 0 || dateInfos[i].part3Count != 0 || !dateInfos[i].topics.isEmpty()
    }

    fun getTotalDays(): String? {
        return totalDays
    }

    fun getTargetScore(): String? {
        return targetScore
    }

    fun getCurrentScore(): String? {
        return currentScore
    }

    fun getUserName(): String? {
        return userName
    }


    /**
     * Supplies the screen URL and properties that the analytics SDK reports for this screen
     * through ScreenAutoTracker.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/homeIELTSPlan"
    }

    override fun getTrackProperties(): JSONObject? {
        val jsonObject = JSONObject()
        jsonObject.put("\$title", "已购买备考计划首页")
        return jsonObject
    }


    fun isNewPlanNeeded(): Boolean {
        return newPlanNeeded
    }


    /**
     * Shows the expired panel, using startDate and dayCount from the last response.
     */
    fun showOverdue() {
        con_plan.visibility = View.GONE
        con_overdue.visibility = View.VISIBLE
        con_next.visibility = View.GONE
        tv_date.text = "开启日期：" + startDate
        tv_day.text = "我已经陪你度过了" + dayCount + "天，好想明天也能见到你。"
        tv_renew.setOnClickListener {
            if (isNewPlanNeeded()) {
                startActivity(Intent(this@StudyPlanActivity, IeltsSetFlagActivity::class.java)
                        .putExtra("isResetPlan", true)
                        .putExtra("userScore", getCurrentScore()!!.toDouble())
                        .putExtra("isEmpired", isExpired()))
            } else {

                // Passes the plan length and target score to the purchase screen as strings.
                startActivity(Intent(this@StudyPlanActivity, BuyIeltsPlanActivityActivity::class.java).putExtra("time", getTotalDays()).putExtra("targScore", getTargetScore()))
            }
        }
        tv_update_plan.setOnClickListener {
            startActivity(Intent(this@StudyPlanActivity, IeltsSetFlagActivity::class.java).putExtra("isResetPlan", true).putExtra("userScore", getCurrentScore()!!.toDouble()))
        }
    }
}
