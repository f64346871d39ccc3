/*
 * Shows a calendar of the days on which the user studied and, under it, the practice and exam
 * records of the selected day. On launch, initData calls initCalendarListeners, which seeds
 * curYear and curMonth from the calendar and starts getMonthData. getMonthData marks the learned
 * days, and its first successful reply also sets the calendar's range. onCalendarIntercept lets
 * only learned days be picked; a pick goes to onCalendarSelect and then getDayData, which fills
 * items for the adapter. When a practice result screen returns with request code 1001,
 * refreshItemData updates the finished count of the matching row. curYear and curMonth are shared
 * by the requests, the arrow states and the interception check.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.InfoX
import com.brarelio.ai.xjenglish.mvp.model.entity.ListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.DateHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.CalendarView

import kotlinx.android.synthetic.main.activity_ielts_plan_history.*

import okhttp3.MultipartBody

import java.text.SimpleDateFormat
import java.util.Date

/**
 * All five calendar listener roles are registered on calendarView in initCalendarListeners, so
 * none of these callbacks fire before that method runs.
 */
class IeltsPlanHistoryActivity  : TitleActivity(), CalendarView.OnCalendarInterceptListener, CalendarView.OnCalendarSelectListener,
    CalendarView.OnMonthChangeListener, CalendarView.OnViewChangeListener, CalendarView.OnYearChangeListener{
    /**
     * Created in initData over the same items list, so clearing or filling items shows up once the
     * adapter is notified.
     */
    var  adapter: IeltsPlanHistoryAdapter? = null
    /**
     * Set in initData; onViewChange dereferences it with !!, so calendar view changes must not
     * arrive before initData has run.
     */
    private var headerArrow: ImageView? = null
    private var emptyArrow: ImageView? = null
    private var cachedItems = arrayListOf<ListBean>()
    /**
     * Rows for the selected day: itemType 1 is a practice record and itemType 2 is an exam record,
     * each carrying the date of its group.
     */
    var items = arrayListOf<ListBean>()
    private var pageIndex = 1
    /**
     * getDayData stores each group's date here and passes it as the third ListBean argument.
     */
    var  currentTheme:String? = null
//时间相关
    private var curDay = ""
    /**
     * Built with Int.toString(), so there is no zero padding (May is "5"); updateArrowStates and
     * onCalendarIntercept compare it with calendar fields converted the same way.
     */
    var curMonth = ""
    var curYear  =""
    private var courses = arrayListOf<LiveListBean.CoursesBean>()

    /**
     * Day numbers of the month whose learned-days reply was last accepted by getMonthData;
     * replaced as a whole on each accepted reply.
     */
    var learnedDays = arrayListOf<Int>()
    /**
     * Read from the "isVip" extra in initData and passed on as the "isVIP" extra to the practice
     * result screen.
     */
    var  vip = false
    var lastDate = ""
    var lastTime = ""
    var initialLoad = true  // 标记是否是首次加载
    /**
     * Set by getMonthData's onError; while initialLoad is still true, it lets onMonthChange start
     * a fetch.
     */
    private var monthRequestFailed = false
    /**
     * Both flags are written only by updateArrowStates and read by the arrow click handlers.
     */
    var canMoveNext = true
    var canMovePrevious = true

    /**
     * 根据给定的年月日构建一个Calendar对象。
     *
     * @param y 年
     * @param m 月
     * @param d 日
     * @param color 标记颜色（未使用）
     * @param text 标记文本
     * @return Calendar对象
     */
    private fun buildCalendar(y: String?, m: String?, d: Int, color: Int, text: String?): com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar {
        // y and m must be non-null decimal strings: !! throws on null and toInt throws
        // NumberFormatException otherwise.
        val calendar: com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar = com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar()
        calendar.year = y!!.toInt()
        calendar.month = m!!.toInt()
        calendar.day = d
        // getMonthData passes "", so the entry only marks the day.
        calendar.setScheme(text) // 设置标记文本
        return calendar
    }

    /**
     * 根据给定的日期字符串更新日历视图。
     *
     * @param date 要更新到的日期字符串 ("yyyy-MM-dd" 格式)
     */
    private fun showCalendarForDate(date: String) {
        val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // parse throws ParseException if the reply's date is not in yyyy-MM-dd form; an empty
        // value falls back to the fixed start date.
        val targetDate: Date = sdf.parse(if (CommonUtils.isEmptyText(date)) "2020-09-01" else date) // 默认日期

        val today: Date = Date() // 当前日期
        val calendar: java.util.Calendar = java.util.Calendar.getInstance()
        calendar.time = targetDate
        val targetYear: Int = calendar.get(java.util.Calendar.YEAR)
        val targetMonth: Int = calendar.get(java.util.Calendar.MONTH) + 1 // Calendar.MONTH 从0开始，所以加1

        calendar.time = today
        val currentYear: Int = calendar.get(java.util.Calendar.YEAR)
        val currentMonth: Int = calendar.get(java.util.Calendar.MONTH) + 1
        // Example: today in February 2024 gives getDaysInMonth(2024, 2) = 29, so the range ends on
        // the 29th.
        val currentMothDay: Int = getDaysInMonth(currentYear, currentMonth)

        // Clears the old bounds before applying new ones, so the range comes only from the first
        // record date and today.
        calendarView.clearRange()
        calendarView.setRange(targetYear, targetMonth, 0, currentYear, currentMonth, currentMothDay) // 设置日历可选范围：首条记录所在月份至当月月底
        // Runs after setRange so the arrow icons and flags are checked against the new bounds.
        updateArrowStates()
        calendarView.scrollToCurrent()
    }
    /**
     * 初始化日历显示及监听
     */
    private fun initCalendarListeners() {
        // Seeds the shared fields from the calendar's current date so the first getMonthData call
        // asks for the month on screen.
        curDay = calendarView.getCurDay().toString()
        curMonth = calendarView.getCurMonth().toString()
        curYear = calendarView.getCurYear().toString()


        tv_calendar.setText("${curYear}年${curMonth}月")
        // Starts the first fetch before the listeners are attached; its reply is handled by the
        // initialLoad logic in getMonthData.
        getMonthData()
        calendarView.setOnYearChangeListener(this)
        calendarView.setOnCalendarSelectListener(this)
        calendarView.setOnCalendarInterceptListener(this)
        calendarView.setOnViewChangeListener(this)
        calendarView.setOnMonthChangeListener(this)

        // Arrow taps are ignored once updateArrowStates has marked that bound as reached.
        img_left.setOnClickListener {
            if (canMovePrevious) {
                calendarView.scrollToPrevious(false)
            }
        }
        img_right.setOnClickListener {
            if (canMoveNext) {
                calendarView.scrollToNext(false)
            }
        }
    }

    private fun getMonthData() {
        Log.i("tag","month================${curYear}....${curMonth}")
        // The request lambda reads curYear and curMonth when it runs, but these copies let the
        // reply be checked against the month that is on screen when it arrives.
        val reqYear = curYear
        val reqMonth = curMonth
        CommonUtils.requestService(
            context = this,
            serviceClass = IeltsService::class.java,
            request = { it.getUserLearnedDaysOfIeltsBMonth(curYear, curMonth) },
            onSuccess = { resp ->
                if (reqYear != curYear || reqMonth != curMonth) {
                    // A stale reply is dropped. During the first load a new fetch is started for
                    // the month now shown, so the range still gets set. Example: the request for
                    // 2024-5 is pending, the user moves to June, and the 2024-5 reply then starts
                    // a fetch for 2024-6.
                    if (initialLoad) getMonthData()
                    return@requestService
                }
                val map = mutableMapOf<String, com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar>()
                learnedDays.clear()
                learnedDays.addAll(resp.daysHasLearned)
                for (i in resp.daysHasLearned) {
                    // Keys are Calendar.toString() of a freshly built Calendar, and the stored
                    // value is a second, equal Calendar. The color argument has no effect.
                    map[buildCalendar(curYear, curMonth, i, 0xFF40db25.toInt(), "").toString()] = buildCalendar(curYear, curMonth, i, 0xFF40db25.toInt(), "")
                }
                calendarView.setSchemeDate(map)

                if (initialLoad) {
                    showCalendarForDate(resp.firstRecordDate) // 以首条记录日期设置日历范围
                    initialLoad = false
                }
            },
            onError = { monthRequestFailed = true }
        )

    }
    /**
     * Compares the range bounds with curYear and curMonth as strings. Example: if maxRangeCalendar
     * is 2024-6 and the fields are "2024" and "6", the right arrow turns gray and canMoveNext
     * becomes false. The left arrow is handled the same way against minRangeCalendar.
     */
    private fun updateArrowStates() {
        // 更新右箭头状态
        if (calendarView.maxRangeCalendar.month.toString() == curMonth && calendarView.maxRangeCalendar.year.toString() == curYear) {
            img_right.setImageResource(R.mipmap.img_calendar_arrow_right_gray)
            canMoveNext = false
        } else {
            img_right.setImageResource(R.mipmap.img_calendar_arrow_right_black)
            canMoveNext = true
        }

        // 更新左箭头状态
        if (calendarView.minRangeCalendar.month.toString() == curMonth && calendarView.minRangeCalendar.year.toString() == curYear) {
            img_left.setImageResource(R.mipmap.img_calendar_arrow_left_gray)
            canMovePrevious = false
        } else {
            img_left.setImageResource(R.mipmap.img_calendar_arrow_left)
            canMovePrevious = true
        }
    }
    /**
     * month is 1-based. Setting Calendar's 0-based month field to month selects the next month,
     * and day 0 rolls back leniently to the last day of the given month. Example: (2024, 2) sets
     * March 0, which becomes February 29, so the result is 29.
     */
    fun getDaysInMonth(year: Int, month: Int): Int {
        val calendar = java.util.Calendar.getInstance()
        calendar[year, month] = 0
        return calendar[java.util.Calendar.DAY_OF_MONTH]
    }

    override fun getContentView(): View {
        // Inflated with no parent; TitleActivity decides where the view goes.
        return View.inflate(this,R.layout.activity_ielts_plan_history,null)
    }

    override fun onCalendarOutOfRange(calendar: com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar?) {

    }

    /**
     * Only days that onCalendarIntercept did not block get here. The shared fields follow the
     * picked date, then that day's records are loaded.
     */
    override fun onCalendarSelect(calendar: com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar, isClick: Boolean) {
        curDay  = calendar.getDay().toString()
        curMonth = calendar.getMonth().toString()
        curYear =  calendar.getYear().toString()
        tv_calendar.setText("${curYear}年${curMonth}月")
        val selectedDate = calendar.getDateString()
        getDayData(selectedDate)
    }
//点击开始学习跳过来需要刷练习记录用的
    fun refreshItemData(theme: String, part: String) {
        // Does nothing when there are no rows to update or when either argument is empty.
        if (items.isEmpty() || CommonUtils.isEmptyText(theme) || CommonUtils.isEmptyText(part)) {
            return
        }

        // Accepts "partN" with or without a space; any other value is sent as part 1.
        val partNumber =
            when (part) {
                "part1","part 1" -> "1"
                "part2","part 2" -> "2"
                "part3","part 3" -> "3"
                else -> "1"
            }

        CommonUtils.requestService(
            context = this,
            serviceClass = IeltsService::class.java,
            request = { th ->
                th.getIeltsJiJingItem(
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("theme", theme)
                        .addFormDataPart("partNumber", partNumber)
                        .build()
                )
            },
            onSuccess = { resp ->
                CommonUtils.runIfAlive(this) {
                    val responseTheme = resp.theme

                    // 查找匹配的索引
                    var index = -1
                    for (i in items.indices) {
                        val item = items[i]
                        if (item.info != null && item.itemType == 1) {
                            // Converts info to InfoBean by writing it to JSON with Gson and
                            // reading it back, whatever its runtime type. theme!! throws if a
                            // practice row has no theme.
                            val itemInfo = Gson().fromJson(
                                Gson().toJson(item.info),
                                ListBean.InfoBean::class.java
                            )
                            // The first practice row whose theme contains the reply's theme wins;
                            // later matches are not checked.
                            if (itemInfo.theme!!.contains(responseTheme)) {
                                index = i
                                break
                            }
                        }
                    }

                    // No practice row matched the theme, so nothing changes.
                    if (index == -1)
                        return@runIfAlive

                    // 更新数据
                    val currentInfo = Gson().fromJson(
                        Gson().toJson(items[index].info),
                        ListBean.InfoBean::class.java
                    )

                    // 检查是否需要更新
                    if (currentInfo.finishedCount != resp.finishedCount) {
                        currentInfo.finishedCount = resp.finishedCount
                        currentInfo.scoreAvg = resp.topicScoreAvg.toString()
                        // Replaces the row's info with the converted InfoBean, so later reads of
                        // this row see the new counts.
                        items[index].info = currentInfo
                        adapter?.setNewData(items)
                        adapter?.notifyDataSetChanged()
                    }
                }
            },
            onError = { error ->
                CommonUtils.runIfAlive(this) {
                    // On failure only the progress dialog is dismissed; the list keeps its data.
                    ProgressDialogHelper.dismissProgressDialog()
                }
            }
        )
    }

    override fun initData() {
        // Runs first so the month request is sent while the rest of the screen is being set up.
        initCalendarListeners()
        tv_title_view.setText("历史记录")
        tv_title_view.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL)
        rl_title_right.visibility  =  View.VISIBLE
        tv_title_right.setText("备考计划旧历史")
        tv_title_right.setTextSize(12f);
        vip  = intent.getBooleanExtra("isVip",false)
        tv_title_right.setOnClickListener {
            startActivity(Intent(this,IeltsKeyKingPlanHistoryActivity::class.java))
        }
        rcy_history.setLayoutManager(LinearLayoutManager(this))
        adapter = IeltsPlanHistoryAdapter(items)
        // The header's img_header arrow starts rotated 180 degrees when the calendar is collapsed
        // and toggles the calendar when tapped.
        var headerView = LayoutInflater.from(this).inflate(R.layout.header_live_calendar_course, null, false)
        adapter?.addHeaderView(headerView)
        headerArrow = headerView.findViewById<ImageView>(R.id.img_header)
        if (!calendarLayout.isExpand()) {
            headerArrow!!.rotation = 180f
        }

        // 设置点击事件来切换日历的展开和收起
        headerArrow!!.setOnClickListener {
            if (calendarLayout.isExpand()) {
                calendarLayout.shrink()
            } else {
                calendarLayout.expand()
            }
        }
        rcy_history.setAdapter(adapter)
        // The empty view below appears when items is empty and copies the header arrow's rotation
        // and toggle behaviour.
        adapter?.bindToRecyclerView(rcy_history)
        val emptyView = LayoutInflater.from(this).inflate(
            R.layout.ielts_plan_history_empty,
            null,
            false
        )
       adapter?.setEmptyView(emptyView)
        emptyArrow  =  emptyView.findViewById<ImageView>(R.id.img_header)


        if (!calendarLayout.isExpand()) {
            emptyArrow!!.rotation = 180f
        }
        emptyArrow!!.setOnClickListener {
            if (calendarLayout.isExpand()) {
                calendarLayout.shrink()
            } else {
                calendarLayout.expand()
            }
        }
        // Each row is handled by its itemType: type 1 opens the practice result screen for a
        // result, and type 2 opens the exam report. Other types are ignored.
        adapter?.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val baseNode = adapter!!.data.get(position) as ListBean
                when (baseNode.getItemType()) {
                    1 -> {
                        when (view!!.getId()) {
                            //练题
                            com.tencent.liteav.demo.play.R.id.root_layout -> {
                                var item1: ListBean.InfoBean = Gson().fromJson(
                                    Gson().toJson(baseNode.info),
                                    ListBean.InfoBean::class.java
                                )
                                Log.i("tag","is=======${baseNode.date}.....${item1.date}....${vip}")
                                // Request code 1001 is matched in onActivityResult, which then
                                // calls refreshItemData with the returned theme and part.
                                startActivityForResult(Intent(this@IeltsPlanHistoryActivity, IeltsTopicResultActivity::class.java)
                                        .putExtra("title", item1.theme)
                                        .putExtra("questionId", item1.questionId?.toString())
                                        .putExtra("theme",item1.theme)
                                        .putExtra("type",0)
                                        .putExtra("isVIP",vip)
                                        .putExtra("History",true)
                                        .putExtra("targetDate",baseNode.date)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),  1001)
                            }
                        }

                    }
                    2 -> {
                        when (view!!.getId()) {
                            com.tencent.liteav.demo.play.R.id.root_layout -> {
                                // Exam rows are read as InfoX through the same Gson JSON
                                // conversion.
                                var item1: InfoX = Gson().fromJson(
                                    Gson().toJson(baseNode.info),
                                    InfoX::class.java
                                )
                                startActivity(Intent(this@IeltsPlanHistoryActivity, IeltsReportActivity::class.java)
                                    .putExtra("reportId", item1.examId)
                                    .putExtra("reportType", 0)
                                    .putExtra("reportTitle", item1.title)
                                    .putExtra("ielts_report_to_plan", false)
                                    .putExtra("userScore",item1.score)
                                    .putExtra("ieltsPlan",true))
                            }
                        }
                    }
                    else -> {

                    }
                }
            }

        }

    }


    override fun onYearChange(year: Int) {
    }

    override fun onMonthChange(year: Int, month: Int) {
        curMonth  = month.toString()
        curYear = year.toString()
        // The header text is built from the callback's own year and month, which now also match
        // curYear and curMonth.
        tv_calendar.setText("${year}年${month}月")
        // While the first fetch is still pending, month changes do not start another request; after
        // a failure they do. Only the first successful response sets the range and clears initialLoad.
        if (!initialLoad || monthRequestFailed) {
            getMonthData()
        }
        // Called after the fields are updated, so the arrows reflect the month just shown.
        updateArrowStates()
    }

    override fun onCalendarInterceptClick(calendar: com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar?, isClick: Boolean) {

        // Shown for every tap on a day that onCalendarIntercept blocked.
        ToastUtils.showCenterToast(this,"当天没有学习记录哦")
    }


    fun getDayData(mDate: String) {
        ProgressDialogHelper.showProgressDialogWithStyle(this)
        // The list is emptied and the adapter notified before the request is sent. On error the
        // list stays empty.
        items.clear()
        adapter?.notifyDataSetChanged()
        Log.i("tag", "new=============${mDate}")
        // Each listInfo group adds its entries in order: entries with isExam become type 2 rows
        // and all others become type 1 rows. Every row is tagged with its group's date.
        CommonUtils.requestService(
            context = this,
            serviceClass = IeltsService::class.java,
            request = { it.getUserRecordOfIeltsBDay(mDate) },
            onSuccess = { it ->
                CommonUtils.runIfAlive(this) {
                    ProgressDialogHelper.dismissProgressDialog()
                    for (i in it.returnData.listInfo) {
                        // 格式化日期数据
                        DateHelper.formatRelativeDate(i.date, it.returnData.nowDate)
                        currentTheme = i.date

                        for (j in i.list) {

                            if (j.isExam) {

                                items.add(
                                    ListBean(
                                        j.info,
                                        2,
                                        currentTheme
                                    )
                                )
                            } else {
                                items.add(
                                    ListBean(
                                        j.info,
                                        1,
                                        currentTheme
                                    )
                                )
                            }
                        }
                    }
            // Hands the adapter the same items list it already holds, so it redraws with the new
            // rows.
            adapter?.setNewData(items)
                }
            },
            onError = { error ->
                ProgressDialogHelper.dismissProgressDialog()
            }
        )
    }
    override fun onViewChange(isMonthView: Boolean) {
        // Month view gets the unrotated position and the other view gets 180 degrees.
        val rotation = if (isMonthView) 0f else 180f
        // Both arrows are rotated because either the header or the empty view may be visible.
        headerArrow!!.rotation = rotation
        emptyArrow!!.rotation = rotation
    }

    /**
     * 截获不可点击的日期的点击事件
     * @param calendar
     * @return 是否截获
     */
    override fun onCalendarIntercept(calendar: com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar?): Boolean {
        // Days are blocked unless they are in learnedDays. The day is compared together with the
        // current year and month, and learnedDays holds the days of the most recently fetched month.
        // Blocked taps go to onCalendarInterceptClick.
        var res = true
        // A null calendar is always blocked. Example: with learnedDays [3, 7] and the fields at
        // "2024" and "5", a tap on 2024-5-7 returns false and is allowed, while 2024-5-4 is
        // blocked.
        for (i in learnedDays) {
            if(calendar?.day == i && calendar.month.toString() == curMonth && calendar.year.toString() == curYear){
                res = false
            }
        }
        return res
    }

    override fun onPause() {
        super.onPause()
        // Dismisses any progress dialog still showing from getDayData when the screen is left.
        ProgressDialogHelper.dismissProgressDialog()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the practice screen started with code 1001 are handled. Both extras
        // must be present; a null data Intent leaves both null, so nothing is refreshed.
        if (requestCode == 1001) {
            val theme = data?.getStringExtra("theme")  // 题目主题
            val part = data?.getStringExtra("part")    // 当前part如 "part1"
            Log.d("IeltsJiJingHomeActivity", "========theme: ${data?.getStringExtra("theme")} ========part: ${data?.getStringExtra("part")}")
            if (theme != null && part != null){
                refreshItemData(theme,part)
            }
        }
    }
}
