/*
 * Shows a listening plan's daily check-in page, where a learner sees today's study minutes, checks
 * in once 15 minutes are reached, shares the result, and browses a month calendar of past
 * check-ins. onCreate seeds the shown year and month from calendarView, registers a LoadSir
 * wrapper around content_layout, and starts two requests: getData for the check-in panel and
 * getMonthData for the calendar marks. The calendar callbacks keep the day, month and year strings
 * in step with the visible month. After that, each month change refetches marks and refreshes the
 * arrow states. The firstLoad, prevEnabled and nextEnabled flags are the state shared between the
 * calendar callbacks and the arrow click handlers.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.app.utils.takeIfMatches
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar
import com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.CalendarView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_listening_plan_sign.*
import okhttp3.MultipartBody

/**
 * Listens to its own calendarView for selection, month, year, view and intercept events; every
 * listener is registered on this instance in onCreate.
 */
class ListeningPlanSignActivity : AppCompatActivity(), CalendarView.OnCalendarInterceptListener,
    CalendarView.OnCalendarSelectListener,
    CalendarView.OnMonthChangeListener,
    CalendarView.OnViewChangeListener,
    CalendarView.OnYearChangeListener {

    private val selectedDays = ArrayList<Int>()
    /**
     * Builds a marker Calendar for one day; year and month arrive as the activity's string fields
     * and are parsed with toInt, so a non-numeric string throws NumberFormatException.
     */
    private fun getSchemeCalendar(year: String, month: String, day: Int, color: Int, text: String): Calendar {
        return Calendar().apply {
            this.year = year.toInt()
            this.month = month.toInt()
            this.day = day
            this.scheme = text
        }
    }

    // 是否是首次加载
    var firstLoad = true

    // 箭头的可点击状态
    var nextEnabled = true  // 下个月箭头是否可用
    var prevEnabled = true  // 上个月箭头是否可用

    /**
     * Out-of-range taps are ignored.
     */
    override fun onCalendarOutOfRange(calendar: Calendar?) = Unit

    /**
     * Answers true for every date, including a null calendar, without inspecting it.
     */
    override fun onCalendarIntercept(calendar: Calendar?): Boolean = true

    /**
     * Intercepted taps get no extra handling.
     */
    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) = Unit

    // 设置日历的可用范围
    private fun setupCalendarRange() {
        // 获取当前年月日
        val currentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
        // java.util.Calendar.MONTH is zero-based, so adding 1 gives the 1–12 numbering used by
        // calendarView and by the month string field, e.g. a raw 2 becomes 3.
        val currentMonth = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1
        val currentDay = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)
        
        // 设置可选范围：最早到2020年12月，最晚到当前日期
        calendarView.clearRange() // 先清除现有范围
        // The upper bound is today's date, so the user cannot page past the current month.
        calendarView.setRange(2020, 12, 0,  // 起始为2020年12月
                        currentYear,        // 结束年份
            currentMonth,       // 结束月份
            currentDay)         // 结束日期
        
        // 更新箭头状态
        updateArrowStates()
        // Arrow states are recalculated before the redraw so they match the new bounds.
        calendarView.update() // 更新日历视图
    }

    // 更新箭头状态
    private fun updateArrowStates() {
        // The bounds are compared as strings with the month and year fields, which hold unpadded
        // Int.toString values; e.g. a max month of 3 matches the field "3".
        val maxRange = calendarView.maxRangeCalendar
        val minRange = calendarView.minRangeCalendar
        
        // 检查是否可以继续向后翻页
        if (maxRange.month.toString() == month && maxRange.year.toString() == year) {
            // On the last allowed month, the right arrow turns gray and paging forward is blocked.
            img_right.setImageResource(R.mipmap.img_calendar_arrow_right_gray)
            nextEnabled = false
        } else {
            img_right.setImageResource(R.mipmap.img_calendar_arrow_right_black)
            nextEnabled = true
        }
        
        // 检查是否可以继续向前翻页
        if (minRange.month.toString() == month && minRange.year.toString() == year) {
            // On the earliest allowed month, the left arrow turns gray and paging back is blocked.
            img_left.setImageResource(R.mipmap.img_calendar_arrow_left_gray)
            prevEnabled = false
        } else {
            img_left.setImageResource(R.mipmap.img_calendar_arrow_left)
            prevEnabled = true
        }
    }

    /**
     * Copies the tapped day into the string fields and rewrites the header. No fetch happens here,
     * because marks depend only on the month.
     */
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        day = calendar.day.toString()
        month = calendar.month.toString()
        year = calendar.year.toString()
        tv_calendar.text = "${year}年${month}月"
    }

    /**
     * The parameters shadow the fields, so this.month and this.year are needed. The fields must be
     * set before getMonthData, which reads them as the request's month.
     */
    override fun onMonthChange(year: Int, month: Int) {
        this.month = month.toString()
        this.year = year.toString()
        tv_calendar.text = "${year}年${month}月"
        
        // 只在不是首次加载时执行 getMonthData()
        if (!firstLoad) {
            getMonthData()
        }
        
        // Runs on every month change, including before setupCalendarRange has run, when the range
        // comes from calendarView's own defaults.
        updateArrowStates()
    }

    override fun onViewChange(isMonthView: Boolean) {

    }

    override fun onYearChange(year: Int) {

    }

    /**
     * Shared string state for the shown date. It is seeded from calendarView in onCreate and
     * overwritten by onCalendarSelect and onMonthChange. getMonthData sends month and year as form
     * fields.
     */
    private var day = ""
    var month = ""
    var year = ""
    
    /**
     * Assigned in onCreate before the first getData call. Calling getData earlier would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var mLoadService: LoadService<*>
    
    /**
     * Fetches the sign page info and rebuilds the check-in panel. It chooses one of three button
     * states: already checked in, eligible to check in (15 or more minutes), or not yet eligible.
     * LoadSir shows loading first, then success or error, and the error view's reload calls this
     * method again.
     */
    fun getData() {
        // 显示加载状态
        mLoadService.showCallback(LoadingCallback::class.java)
        
        request(ListenPlanService::class.java,
                            { it.getSignPageInfo() },
                            {
                                runOnUi {
                                    // 显示成功状态
                                    mLoadService.showSuccess()
                                    
                                    // 分享按钮点击事件
                                    share_iv?.setOnClickListener {
                                        gotoShare()
                                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                    }
                                    
                                    // cumulateLearnTime is divided by 1000 and then by 60 with
                                    // integer division, giving whole minutes that round down; e.g.
                                    // 899999 becomes 899 and then 14, which is still under the
                                    // target.
                                    val totalLearnTime = it.userDailyStatus?.cumulateLearnTime ?: 0
                                    study_time_tv?.text = "已学习${totalLearnTime / 1000 / 60}/15分钟"
                                    target_tv.text =
                                            if ((totalLearnTime / 1000 / 60) >= 15) "今日学习已达标" else "今日学习未达标"
                                    // The signState check comes first, so a user who already
                                    // checked in gets the share action whatever the minutes are.
                                    if (it.userDailyStatus?.signState == true) {
                                        // 已打卡
                                        sign_tv?.text = "已打卡"
                                        sign_tv?.setBackgroundResource(R.drawable.bg_listening_plan_sign)
                                        sign_tv?.setOnClickListener {
                                            gotoShare()
                                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                        }
                                    } else if ((totalLearnTime / 1000 / 60) >= 15) {
                                        // 领取打卡
                                        sign_tv?.text = "打卡领取"
                                        sign_tv?.setBackgroundResource(R.drawable.bg_listening_plan_sign)
                                        sign_tv?.setOnClickListener {
                                            // The progress dialog is shown before dailySign and
                                            // dismissed in both the success and failure callbacks.
                                            ProgressDialogHelper.showProgressDialogWithStyle(this@ListeningPlanSignActivity)
                                            
                                            request(ListenPlanService::class.java,
                                                                { it.dailySign() },
                                                                {
                                                                    ProgressDialogHelper.dismissProgressDialog()
                                                                    sign_tv?.setBackgroundResource(R.drawable.bg_radius_17_dfdfdf)
                                                                    
                                                                    Dialog(
                                                                        this@ListeningPlanSignActivity,
                                                                        R.style.Theme_Dialog_From_Center
                                                                    ).apply {
                                                                        setContentView(R.layout.dialog_listening_plan_sign_success)
                                                                        show()
                                                                        // A null or blank bonus hides the second line of the
                                                                        // success dialog. Otherwise the line is shown with
                                                                        // the bonus highlighted.
                                                                        if (it.bonusForShow.isNullOrBlank()) {
                                                                            findViewById<TextView>(R.id.dialog_content2_tv)?.gone()
                                                                        } else {
                                                                            findViewById<TextView>(R.id.dialog_content2_tv)?.show()
                                                                            findViewById<TextView>(R.id.dialog_content2_tv)?.text =
                                                                                    SpannableString("获得${it.bonusForShow}奖励").apply {
                                                                                        // The span starts at 2 because the prefix 获得 is two
                                                                                        // characters, and it ends at length + 2, so only the
                                                                                        // bonus text is colored; e.g. a 2-character bonus
                                                                                        // covers indices 2 to 4.
                                                                                        setSpan(
                                                                                            ForegroundColorSpan(
                                                                                                Color.parseColor(
                                                                                                    "#F74C64"
                                                                                                )
                                                                                            ),
                                                                                            2, it.bonusForShow!!.length + 2,
                                                                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                                                                        )
                                                                                        
                                                                                    }
                                                                        }
                                                                        
                                                                        // After 1500 ms the dialog closes itself and
                                                                        // gotoShare opens the share page. Nothing else needs
                                                                        // to be tapped.
                                                                        findViewById<View>(R.id.dialog_ok_tv).postDelayed({
                                                                                                                                   dismiss()
                                                                                                                                   
                                                                                                                                   gotoShare()
                                                                                                                           }, 1500)
                                                                    }
                                                                    // After a successful check-in the button switches to
                                                                    // the same state as the already-checked-in branch,
                                                                    // with the same share action.
                                                                    sign_tv?.text = "已打卡"
                                                                    sign_tv?.setBackgroundResource(R.drawable.bg_listening_plan_sign)
                                                                    sign_tv?.setOnClickListener {
                                                                        
                                                                        gotoShare()
                                                                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                                                    }
                                                                },
                                                                {
                                                                    // On failure only the progress dialog goes away, and
                                                                    // the button keeps its check-in action so the user
                                                                    // can retry.
                                                                    ProgressDialogHelper.dismissProgressDialog()
                                                                }
                                            )
                                            
                                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                        }
                                        // The reward hint is only worked out in the eligible
                                        // branch. The key is the day number the next check-in
                                        // would reach, consecutiveSignCount + 1, so a streak of 2
                                        // looks up "3". The hint is hidden first, so a reload does
                                        // not leave an earlier hint showing.
                                        val userStatus = it.userStatus
                                        val bonusInfoTemp = userStatus?.bonusInfo
                                        sign_present_tv?.hide()
                                        bonusInfoTemp?.let { bonusInfo ->
                                            bonusInfo.takeIfMatches {
                                                ((userStatus?.consecutiveSignCount
                                                    ?: 0) + 1).toString() in it
                                            }?.get(((userStatus?.consecutiveSignCount ?: 0) + 1).toString())?.let {
                                                // The description is shown only when bonusStatus is
                                                // explicitly false. A null bonusStatus makes the
                                                // comparison false, so the hint stays hidden.
                                                if (it.bonusStatus?.not() == true) {
                                                    sign_present_tv?.show()
                                                    sign_present_tv?.text = it.desc
                                                }
                                            }
                                        }
                                    } else {
                                        // Under 15 minutes, the button is gray and a tap only
                                        // opens an explanation dialog; both its OK and close
                                        // controls just dismiss it.
                                        sign_tv?.text = "打卡领取"
                                        sign_tv?.setBackgroundResource(R.drawable.bg_radius_17_dfdfdf)
                                        sign_tv?.setOnClickListener {
                                            Dialog(
                                                this@ListeningPlanSignActivity,
                                                R.style.Theme_Dialog_From_Center
                                            ).apply {
                                                setContentView(R.layout.dialog_listening_plan_sign_unavailable)
                                                show()
                                                findViewById<View>(R.id.dialog_ok_tv).setOnClickListener {
                                                    dismiss()
                                                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                                }
                                                findViewById<ImageView>(R.id.dialog_close_iv).setOnClickListener {
                                                    dismiss()
                                                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                                }
                                            }
                                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                        }
                                    }
                                    
                                    // Both counters fall back to 0 when userStatus or the field is
                                    // null, and they are updated in all three branches.
                                    sign_day_continuous_tv?.text =
                                            (it.userStatus?.consecutiveSignCount ?: 0).toString()
                                    sign_day_total_tv?.text =
                                            (it.userStatus?.cumulateSignCount ?: 0).toString()
                                }
                            },
                            {
                                // 显示错误状态
                                mLoadService.showCallback(ErrorCallback::class.java)
                            }
        )
    }
    
    /**
     * Fetches the sign page info again instead of reusing the panel's data, then opens the share
     * screen. Avatar, nickname and both cumulative values go in as extras, and they are null when
     * userStatus is missing. The progress dialog is dismissed on success and on failure.
     */
    fun gotoShare() {
        ProgressDialogHelper.showProgressDialogWithStyle(this@ListeningPlanSignActivity)
        request(ListenPlanService::class.java,
                            {
                                it.getSignPageInfo()
                            },
                            {
                                ProgressDialogHelper.dismissProgressDialog()
                                runOnUi {
                                    startActivity(
                                        Intent(
                                            this@ListeningPlanSignActivity,
                                            ListeningPlanSignShareActivity::class.java
                                        ).putExtra(
                                            "profileUrl", it.userStatus?.avatar
                                        )
                                                .putExtra("name", it.userStatus?.nickname)
                                                .putExtra(
                                                    "cumulateSignCount",
                                                    it.userStatus?.cumulateSignCount
                                                )
                                                .putExtra(
                                                    "cumulateLearnTime",
                                                    it.userStatus?.cumulateLearnTime
                                                )
                                    )
                                }
                            },
                            {
                                ProgressDialogHelper.dismissProgressDialog()
                            })
    }

    /**
     * Requests the check-in days of the shown month and marks them on calendarView.
     */
    fun getMonthData(){
        // year and month are copied before the request, so the marks are built for the month that
        // was asked for even if the user pages on before the reply arrives.
        val reqYear = year
        val reqMonth = month
        request(ListenPlanService::class.java, {it.getMonthSignRecord(
            MultipartBody.Builder()
                .addFormDataPart("year", "$reqYear")
                .addFormDataPart("month", "$reqMonth")
                .build())}, {
            val calencarMap = LinkedHashMap<String,Calendar>()
            // monthSignRecord!! throws if the list is null. Each entry's text after its first '-'
            // is parsed as the day of month, e.g. "m-7" gives 7. A part that is not a plain
            // integer throws NumberFormatException.
            it.monthSignRecord!!.forEach { str ->
                str.substring(str.indexOf("-")+1,str.length).toInt().apply {
                    // The key is the toString of a Calendar built the same way as the value. A
                    // repeated day produces the same key, so the later entry replaces the earlier
                    // one.
                    calencarMap[getSchemeCalendar(reqYear, reqMonth, this, -0xbf24db, "").toString()] =
                        getSchemeCalendar(reqYear,
                            reqMonth,
                            this,
                            -0xbf24db,
                            "")
                }
            }
            calendarView.setSchemeDate(calencarMap)
            
            // 首次加载时设置范围，并标记不再是首次加载
            if (firstLoad) {
                setupCalendarRange()
                firstLoad = false
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The layout must be set before any synthetic view such as calendarView or tv_calendar is
        // touched below.
        setContentView(R.layout.activity_listening_plan_sign)
        
        // The fields start at calendarView's current date, so the first getMonthData asks for that
        // month.
        day = calendarView.curDay.toString()
        month = calendarView.curMonth.toString()
        year = calendarView.curYear.toString()
        tv_calendar.text = "${year}年${month}月"
        
        back.setOnClickListener { this.onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)}
        
        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
        // Registering replaces content_layout's display with LoadSir's states, and the lambda
        // makes a reload from the error view call getData again.
        mLoadService = loadSir.register(content_layout) { getData() }

        // The listeners are attached before getMonthData runs, so month changes caused by the
        // range setup reach onMonthChange.
        calendarView.setOnYearChangeListener(this)
        calendarView.setOnCalendarSelectListener(this)
        calendarView.setOnCalendarInterceptListener(this)
        calendarView.setOnViewChangeListener(this)
        calendarView.setOnMonthChangeListener(this)


        // 上个月按钮点击事件
        img_left.setOnClickListener {
            // A tap on a disabled arrow does nothing except send the tracking event.
            if (prevEnabled) {
                calendarView.scrollToPrevious(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        
        // 下个月按钮点击事件
        img_right.setOnClickListener {
            if (nextEnabled) {
                calendarView.scrollToNext(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Opens the invite screen with no extras.
        invite_tv.setOnClickListener {
            startActivity(Intent(this, ListeningPlanInviteActivity::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        
        // The two requests run independently, so the check-in panel and the calendar marks can
        // finish in either order and fail separately.
        getData()
        getMonthData()
    }
}
