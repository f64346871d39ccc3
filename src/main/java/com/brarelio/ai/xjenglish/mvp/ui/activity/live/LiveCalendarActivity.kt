/*
 * Shows a month calendar of live courses above a list of the courses on the selected day, and
 * routes taps on a course to detail, playback or joining screens. onCreate takes today's date from
 * calendarView and starts two requests: the month's course days and the selected day's courses.
 * The first successful month response also sets the calendar's navigable range from the first and
 * last course start times. After that, picking a day reloads the list, and changing month reloads
 * the marked days and the arrow states. The selectedYear, selectedMonth and selectedDay strings
 * are the shared state that every request reads, and firstLoad and firstLoadFailed decide when a
 * month change may start a new month request.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.widget.ImageView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.LiveAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.DateHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar
import com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.CalendarView
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_live_calendar.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself as the listener for every calendar callback it implements, and supplies the
 * analytics screen URL and title through ScreenAutoTracker.
 */
class LiveCalendarActivity: AppCompatActivity(), CalendarView.OnCalendarInterceptListener,
    CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener,
    CalendarView.OnViewChangeListener, CalendarView.OnYearChangeListener, ScreenAutoTracker {
    private var headerImage: ImageView? = null
    private var emptyImage: ImageView? = null
    private val courses = ArrayList<LiveListBean.CoursesBean>()
    private var adapter: LiveAdapter? = null
    /**
     * Day numbers with courses in the month last loaded. Each month response that is still current
     * replaces the whole list, and onCalendarIntercept looks days up in it.
     */
    val daysHasCourse = ArrayList<Int>()
    /**
     * The selection is held as unpadded strings from Int.toString, such as "3", so it can be sent
     * as request parameters and compared directly with the range bounds in updateArrowStates.
     */
    var selectedDay = ""
        private set
    var selectedMonth = ""
        private set
    var selectedYear = ""
        private set
    /**
     * Both URLs are overwritten by every successful day response and read by openLiveDetail.
     */
    var shareUrl = ""
    var webviewUrl = ""
    /**
     * Stays true until the first month response succeeds; while it is true, onMonthChange does not
     * request data.
     */
    var firstLoad = true
    /**
     * Set only when a month request fails while firstLoad is still true, so the next month change
     * retries the request.
     */
    private var firstLoadFailed = false
    /**
     * Both flags are recomputed by updateArrowStates and become false when the shown month is the
     * last or the first month of the range.
     */
    var rightArrowEnabled = true
        private set
    var leftArrowEnabled = true
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_calendar)
        // The starting selection is the calendar's current date, taken before any request is made,
        // because both loads below read these fields.
        selectedDay = calendarView.curDay.toString()
        selectedMonth = calendarView.curMonth.toString()
        selectedYear = calendarView.curYear.toString()
        tv_calendar.text = "$selectedYear" + "年$selectedMonth" + "月"
        img_back.setOnClickListener { finish() }
        loadCourseDistribution()
        loadDayCourses()
        calendarView.setOnYearChangeListener(this)
        calendarView.setOnCalendarSelectListener(this)
        calendarView.setOnCalendarInterceptListener(this)
        calendarView.setOnViewChangeListener(this)
        calendarView.setOnMonthChangeListener(this)
        setupViews()
        // Arrow taps scroll only while the matching flag allows it, so the calendar is not moved
        // past the range edge months.
        img_left.setOnClickListener{
            if (leftArrowEnabled) {
                calendarView.scrollToPrevious(false)
            }
        }
        img_right.setOnClickListener {
            if (rightArrowEnabled) {
                calendarView.scrollToNext(false)
            }
        }
    }
    /**
     * Only year, month, day and scheme are set on the result; year and month are parsed with
     * toInt, which throws on non-numeric text.
     */
    private fun getSchemeCalendar(year: String, month: String, day: Int, color: Int, scheme: String): Calendar {
        val calendar = Calendar()
        calendar.year = year.toInt()
        calendar.month = month.toInt()
        calendar.day = day
        calendar.scheme = scheme
        return calendar
    }

    /**
     * Plays a recording only when recordResourseUrl is non-empty. It first broadcasts a request to
     * close all floating live rooms, then passes the course id, the first teacher's avatar and
     * name (if any teacher exists) and the video URL to the player. It records a livePlayBack
     * event with source "0"; a JSONException there is only printed. Otherwise it shows a toast
     * saying the video is still uploading.
     */
    private fun playRecord(bean: LiveListBean.CoursesBean) {
        if (bean.recordResourseUrl != null && bean.recordResourseUrl.isNotEmpty()) {
            val intent = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
            intent.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
            LocalBroadcastUtils.sendLocalBroadcast(this, intent)

            val superPlayerIntent = Intent(this, SuperPlayerActivity::class.java)
            superPlayerIntent.putExtra("courseId", bean.courseId.toString())
            if (bean.teacherSetting.size > 0) {
                superPlayerIntent.putExtra("avatar", bean.teacherSetting[0].profilePicUrl)
                superPlayerIntent.putExtra("name", bean.teacherSetting[0].name)
            }
            superPlayerIntent.putExtra("videoUrl", bean.recordResourseUrl)
            startActivity(superPlayerIntent)
            try {
                val propertios = JSONObject()
                propertios.put("source", "0")
                AnalyticsTracker.trackWithProperties("livePlayBack", propertios)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            showToast("视频正在上传中，请稍后再来哦~")
        }
    }

    private fun openLiveDetail(bean: LiveListBean.CoursesBean, source: String) {
        val intent = Intent(this, LiveDetailActivity::class.java)
        intent.putExtra("title", bean.name)
        intent.putExtra("status", bean.status)
        intent.putExtra("courseId", bean.courseId)
        intent.putExtra("source", source)
        intent.putExtra("shareurl", shareUrl)
        // For course id 42 and source "5" the extra is webviewUrl followed by
        // "?version=112&courseId=42&webview=1&liveorigin=5".
        val url = webviewUrl + "?version=" + 112 + "&courseId=" + bean.courseId + "&webview=1&liveorigin=" + source
        intent.putExtra(WebViewActivity.KEY_URL, url)
        startActivity(intent)
    }

    /**
     * Converts the first and last course start times, in the form yyyy-MM-dd HH:mm:ss, into a
     * calendar range. The range runs from the start month, with day passed as 0, to the last day
     * of the end month. It then refreshes the arrows and scrolls back to the current date.
     */
    private fun updateCalendarRange(startTime: String, endTime: String) {
        val starY: Int
        val starM: Int
        val endY: Int
        val endM: Int
        val endD: Int
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val startD = sdf.parse(startTime)
        var endD1 = sdf.parse(endTime)
        // When DateHelper reports that the last course time is before today, the range end becomes
        // the current date, so the current month stays reachable.
        if (!DateHelper.isNotBeforeToday(endTime)) {
            endD1 = Date()
        }
        val startC = java.util.Calendar.getInstance()
        startC.time = startD
        starY = startC.get(java.util.Calendar.YEAR)
        // java.util.Calendar months are zero-based, so 1 is added to match the one-based months
        // used by calendarView and the selection strings.
        starM = startC.get(java.util.Calendar.MONTH) + 1
        val endC = java.util.Calendar.getInstance()
        endC.time = endD1
        endY = endC.get(java.util.Calendar.YEAR)
        endM = endC.get(java.util.Calendar.MONTH) + 1
        endD = getDaysInMonth(endY, endM)
        calendarView.clearRange()
        calendarView.setRange(starY, starM, 0, endY, endM, endD)
        updateArrowStates()
        this.calendarView.scrollToCurrent()
    }

    /**
     * Takes a one-based month. The set call treats it as the zero-based next month with day 0, and
     * the lenient calendar rolls back to that month's last day. For example, (year, 2) sets March
     * 0, which reads back as 28 or 29.
     */
    fun getDaysInMonth(year: Int, month: Int): Int {
        val calendar = java.util.Calendar.getInstance()
        calendar[year, month] = 0
        return calendar[java.util.Calendar.DAY_OF_MONTH]
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    /**
     * Updates the whole selection and title, then reloads only the day list; month data is
     * reloaded by onMonthChange.
     */
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        selectedDay = calendar.day.toString()
        selectedMonth = calendar.month.toString()
        selectedYear = calendar.year.toString()
        tv_calendar.text = "$selectedYear" + "年$selectedMonth" + "月"

        loadDayCourses()
    }

    override fun onYearChange(year: Int) {

    }

    /**
     * Keeps selectedDay as it is; only month, year and the title follow the scrolled month.
     */
    override fun onMonthChange(year: Int, month: Int) {
        selectedMonth = month.toString()
        selectedYear = year.toString()
        tv_calendar.text = "$year" + "年$month" + "月"
        // The first distribution request is started in onCreate. Month changes that fire while
        // firstLoad is still true, including any during updateCalendarRange, do not start a second
        // request unless the first one failed.
        if (!firstLoad || firstLoadFailed) {
            firstLoadFailed = false
            loadCourseDistribution()
        }
        // Runs after the selection is updated, because the arrow checks compare the range bounds
        // with the new month and year.
        updateArrowStates()
    }

    fun onCalendarMultiSelect(calendar: Calendar?, isClick: Boolean) {

    }

    /**
     * Rotates the arrow in both the list header and the empty view, since either may be on screen.
     * The !! calls need setupViews to have assigned both images first.
     */
    override fun onViewChange(isExpanded: Boolean) {
        headerImage!!.rotation = (if (isExpanded) 180 else 360).toFloat()
        emptyImage!!.rotation = (if (isExpanded) 180 else 360).toFloat()
    }

    /**
     * Returns false when the day number is in daysHasCourse and true otherwise, including for a
     * null calendar. Only the day of the month is compared, not the month or year.
     */
    override fun onCalendarIntercept(calendar: Calendar?): Boolean {
        val day = calendar?.day
        var allow = true
        daysHasCourse.forEach {
            if (day == it) {
                allow = false
            }
        }
        return allow
    }

    /**
     * Refills the same list object that setupViews gave to the adapter, then tells the adapter the
     * data changed.
     */
    private fun updateCourses(courses: List<LiveListBean.CoursesBean>) {
        if (!this.courses.isEmpty()) {
            this.courses.clear()
        }
        this.courses.addAll(courses)
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Sends a join request for a free live course. On success it opens the classroom; on failure
     * it shows a toast asking the user to retry.
     */
    private fun joinCourse(bean: LiveListBean.CoursesBean) {
        CommonUtils.request(this, LiveService::class.java, {
            it.getJoinCourse(bean.courseId.toString())
        }, {
            startClassMain(bean.courseId)
        }, {
            showToast("数据错误请重试")
        })
    }

    /**
     * Broadcasts a request to close all floating players before opening the classroom, passing the
     * course id as a string and SOURCE "0".
     */
    private fun startClassMain(courseId: Int) {
        val intent = Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
        intent.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All)
        LocalBroadcastUtils.sendLocalBroadcast(this@LiveCalendarActivity, intent)
        val intent1 = Intent(this, TICClassMainActivity::class.java)
        intent1.putExtra("COURSEID", courseId.toString())
        intent1.putExtra("SOURCE", "0")
        startActivity(intent1)
    }

    /**
     * Uses the same join request as joinCourse, but on success fetches the course info so the
     * recording can be played.
     */
    private fun joinVideo(bean: LiveListBean.CoursesBean) {
        CommonUtils.request(this, LiveService::class.java,
                {
                    it.getJoinCourse(bean.courseId.toString())
                }, {
            getLiveDetail(bean.courseId)
        }, {
            showToast("数据错误请重试")
        })
    }

    private fun showToast(message: String) {
        CommonUtils.toast(this, message)
    }

    /**
     * Fetches course info and, inside CommonUtils.runOnActivity, follows the same steps as
     * playRecord. The teacher name and avatar come from this response rather than from the list
     * item. A failed request shows the retry toast.
     */
    private fun getLiveDetail(courseId: Int) {
        CommonUtils.request(this, LiveService::class.java, {
            it.getCourseInfo(courseId.toString())
        }, { bean ->
            CommonUtils.runOnActivity(this) {
                if (bean.recordResourseUrl != null && bean.recordResourseUrl.isNotEmpty()) {
                    val intent = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
                    intent.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
                    LocalBroadcastUtils.sendLocalBroadcast(this, intent)

                    val teacherName = bean.teacherName
                    val avatar = bean.teacherProfilePicUrl
                    val recordResourseUrl = bean.recordResourseUrl
                    val superPlayerIntent = Intent(this, SuperPlayerActivity::class.java)
                    superPlayerIntent.putExtra("courseId", courseId.toString())
                    superPlayerIntent.putExtra("avatar", avatar)
                    superPlayerIntent.putExtra("name", teacherName)
                    superPlayerIntent.putExtra("videoUrl", recordResourseUrl)
                    startActivity(superPlayerIntent)
                    try {
                        val propertios = JSONObject()
                        propertios.put("source", "0")
                        AnalyticsTracker.trackWithProperties("livePlayBack", propertios)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    showToast("视频正在上传中，请稍后再来哦~")
                }
            }
        }, {
            showToast("数据错误请重试")
        })
    }

    override fun getScreenUrl(): String {
        return "jingxiaoai://page/LiveCalendarList"
    }

    /**
     * Gives the analytics page title: live, calendar page.
     */
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject().put("\$title", "直播-日历页")
        return properties
    }

    /**
     * Copies the year and month when the request is made. The response marks the days only if the
     * selection is still that month, so a late reply for a month the user has left is not drawn.
     */
    private fun loadCourseDistribution() {
        val year = selectedYear
        val month = selectedMonth
        CommonUtils.request(this, LiveService::class.java,
            {
                it.getCourseDistributionOfMonth(year, month)
            }, {
            val map = LinkedHashMap<String, Calendar>()
            if (year == selectedYear && month == selectedMonth) {
                daysHasCourse.clear()
                daysHasCourse.addAll(it.daysHasCourse)
                it.daysHasCourse.forEach {
                    // Each marked day is keyed by the toString of an equivalent Calendar, and a
                    // second instance is stored as the value.
                    map[getSchemeCalendar(year,month,it,-0xbf24db,"").toString()] = getSchemeCalendar(year,month,it,-0xbf24db,"")
                }
                calendarView.setSchemeDate(map)
            }
            // The first success also sets the range. If the user scrolled during the request, for
            // example from month 5 to 6, the month 5 reply is not drawn and month 6 was never
            // requested because firstLoad was true, so it is requested here.
            if (firstLoad) {
                updateCalendarRange(it.courseFirstStartTime, it.courseLastStartTime)
                firstLoad = false
                if (year != selectedYear || month != selectedMonth) {
                    loadCourseDistribution()
                }
            }
        }, {
            // A failure counts for a retry only before the first success; later failures leave the
            // flag false.
            firstLoadFailed = firstLoad
        })
    }

    /**
     * Creates the course list with a header and an empty view. Each contains an arrow image that
     * expands or shrinks calendarLayout and starts at 180 degrees when the layout is already
     * expanded.
     */
    private fun setupViews() {
        rcy_course.layoutManager = LinearLayoutManager(this)
        adapter = LiveAdapter(R.layout.item_rcy_live, courses)
        val header = LayoutInflater.from(this)
                .inflate(R.layout.header_live_calendar_course, null, false)
        adapter?.addHeaderView(header)
        headerImage = header.findViewById(R.id.img_header)
        if (calendarLayout.isExpand()) {
            headerImage!!.rotation = 180f
        }
        headerImage!!.setOnClickListener {
            if (calendarLayout.isExpand()) {
                calendarLayout.shrink()
            } else {
                calendarLayout.expand()
            }
        }
        rcy_course.adapter = adapter
        adapter?.bindToRecyclerView(rcy_course)
        adapter?.notifyDataSetChanged()
        val empty = LayoutInflater.from(this)
                .inflate(R.layout.live_calendar_empty, null, false)
        adapter?.setEmptyView(empty)
        emptyImage = empty.findViewById(R.id.img_header)
        if (calendarLayout.isExpand()) {
            emptyImage!!.rotation = 180f
        }
        emptyImage!!.setOnClickListener {
            if (calendarLayout.isExpand()) {
                calendarLayout.shrink()
            } else {
                calendarLayout.expand()
            }
        }
        // An avatar tap always opens the detail page with source "5". For a live-button tap on a
        // status 5 course, a purchased course plays the recording, a free one is joined then
        // played, and a paid one opens the detail page. For other statuses, when the student may
        // enter the room now, a purchased course opens the classroom, a free one is joined first,
        // and a paid one opens the detail page. If the student may not enter yet, the detail page
        // opens.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as LiveListBean.CoursesBean
            when (view.id) {
                R.id.text_living, R.id.img_teacher_avter -> {
                    when (view.id) {
                        R.id.img_teacher_avter -> {
                            openLiveDetail(bean, "5")
                        }
                        R.id.text_living -> {
                            AnalyticsTracker.trackEvent("liveList")
                            if (bean.status == 5) {
                                if (bean.purchaseStatus == 1) {
                                    //视频回放
                                    playRecord(bean)
                                } else {
                                    //加入视频课程
                                    if (bean.price == 0.0) {
                                        joinVideo(bean)
                                    } else {
                                        openLiveDetail(bean, "5")
                                    }
                                }
                            } else {
                                if (bean.isStudentCanInRoomNow) {
                                    if (bean.purchaseStatus == 1) {
                                        //跳转直播页面
                                        startClassMain(bean.courseId)
                                    } else {
                                        //加入直播课程
                                        if (bean.price == 0.0) {
                                            joinCourse(bean)
                                        } else {
                                            openLiveDetail(bean, "5")
                                        }
                                    }
                                } else {
                                    openLiveDetail(bean, "5")
                                }
                            }
                        }
                    }
                }
            else -> {
            }
        }
        }
    }

    /**
     * Requests the selected day's courses, then stores the share and webview URLs and refills the
     * list on the activity. A failed request leaves the current list and URLs unchanged.
     */
    private fun loadDayCourses() {
        CommonUtils.request(this, LiveService::class.java, {
            it.getCourseDistributionOfDay(selectedYear, selectedMonth, selectedDay)
        },{
            CommonUtils.runOnActivity(this) {
                shareUrl = it.shareUrl
                webviewUrl = it.selfWebviewUrl
                updateCourses(it.courses)
            }
        }, {

        })
    }

    /**
     * Greys out and disables the right arrow when the selection is the range's last month, and
     * does the same for the left arrow at its first month. Both sides compare strings made with
     * Int.toString, so for example a maximum month of 8 matches a selectedMonth of "8".
     */
    private fun updateArrowStates() {
        if (calendarView.maxRangeCalendar.month.toString() == selectedMonth && calendarView.maxRangeCalendar.year.toString() == selectedYear) {
            img_right.setImageResource(R.mipmap.img_calendar_arrow_right_gray)
            rightArrowEnabled = false
        }
        else {
            img_right.setImageResource(R.mipmap.img_calendar_arrow_right_black)
            rightArrowEnabled = true
        }
        if (calendarView.minRangeCalendar.month.toString() == selectedMonth && calendarView.minRangeCalendar.year.toString() == selectedYear) {
            img_left.setImageResource(R.mipmap.img_calendar_arrow_left_gray)
            leftArrowEnabled = false
        }
        else {
            img_left.setImageResource(R.mipmap.img_calendar_arrow_left)
            leftArrowEnabled = true
        }
    }
}
