/*
 * Lists the user's enrolled courses in a tabbed pager and sends a tap on a course to a detail
 * page, a live classroom or a recorded-video player, depending on the course's status, purchase
 * state and price. initData builds the title bar and a three-tab fragment pager. When the
 * launching intent carries redShow=true, it also fetches a questionnaire and opens a bottom dialog
 * of option tags for an absence note. loadData fetches the course list, splits it into live and
 * replay lists, and installs a view-based pager whose pages read those lists through two
 * LiveAdapter instances. Answers picked in the dialog are gathered in answerBeans, serialized with
 * Gson and posted as a multipart form together with the ids taken from the questionnaire response.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseAnswerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseAnswerFixBean
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.LiveDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.LiveAdapter
import com.brarelio.ai.xjenglish.mvp.ui.fragment.course.AnotherCourseAIFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.course.AnotherCourseBoutiqueFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.course.AnotherCourseLiveFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.MyFJEditTextCount
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.AnotherCourseEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.cardstackview.internal.DensityUtil
import com.kingja.loadsir.core.LoadService
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver
import kotlinx.android.synthetic.main.activity_another_course.*
import okhttp3.MultipartBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements ScreenAutoTracker, so the analytics SDK reads this screen's URL and properties from
 * getScreenUrl and getTrackProperties.
 */
class AnotherCourseActivity : TitleActivity(), ScreenAutoTracker {
    /**
     * Switches the screen between loading, content, error and empty layouts through the show*
     * helpers at the end of the class. Because it is lateinit, it must be assigned before loadData
     * or any show* helper runs; otherwise access throws UninitializedPropertyAccessException.
     */
    lateinit var loadService: LoadService<*>

    /**
     * Stays null until loadData gets its first non-empty course list. After that, later successful
     * loads skip rebuilding the pages and only notify the existing list adapters.
     */
    var pagerAdapter: PagerAdapter? = null

    /**
     * Reassigned whenever the pager instantiates the matching page, so each one refers to the
     * adapter of the most recently created page.
     */
    var liveAdapter: LiveAdapter? = null
    var replayAdapter: LiveAdapter? = null
    /**
     * loadData stops both spinners on every successful response, whichever page started the
     * refresh.
     */
    var liveRefreshLayout: SwipeRefreshLayout? = null
    var replayRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Taken from the questionnaire response and sent back as the answerFix field on submit. It
     * stays 0 until loadCheckData receives a non-empty question list.
     */
    var liveIdJoinedButNotIn: Int = 0
    /**
     * Holds the plain text of the tapped follow-up option, not JSON. ExcuseSaveClick submits it
     * later together with the typed excuse.
     */
    var answerJson: String? = null

    /**
     * Sent as the quesnaireInfoId form field in submitAnswer.
     */
    var quesnaireInfoId: Int = 0
    /**
     * Kept so submitAnswer can close the excuse dialog once the server accepts the answer.
     */
    var dialogBuilder: DialogBuilder? = null

    /**
     * Launch flag read from the intent; when true, initData requests the questionnaire popup.
     */
    var redShow: Boolean = false

    /**
     * loadData clears and refills both lists in place, and the page adapters are built from them.
     * Statuses equal to 5 land in replayCourses and all other statuses land in liveCourses.
     */
    val replayCourses = arrayListOf<LiveListBean.CoursesBean>()
    val liveCourses = arrayListOf<LiveListBean.CoursesBean>()
    /**
     * Its size is the page count of the pager that loadData builds, and each entry is that page's
     * title, so an empty list gives a pager with no pages.
     */
    val tabTitles = arrayListOf<String>()
    /**
     * Both values come from the course-list response and stay empty until loadData succeeds.
     * openLiveDetail forwards shareUrl and uses selfWebviewUrl as the base of the detail page URL.
     */
    var shareUrl = ""
    var selfWebviewUrl = ""

    /**
     * Option texts of type-1 questions, shown as tags in the excuse dialog; loadCheckData only
     * appends to this list.
     */
    val selectedOptions = arrayListOf<String>()
    /**
     * Answer list that is serialized to JSON for submitAnswer. It is cleared before each
     * submission is built, so it only ever holds the current answer.
     */
    val answerBeans = arrayListOf<CourseAnswerBean.AnswerBeanBean>()
    /**
     * Text of the option whose nextQuesId is not -1. Tapping that tag opens the excuse input
     * instead of submitting. If several options qualify, the last one seen wins.
     */
    var selectedOption = ""

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_another_course, null)
    }

    /**
     * Sets the title and the "book more courses" button in the title bar. On click, that button
     * tags its view id for analytics and then opens MainActivity2 with home_jump_detail "25".
     */
    override fun initData() {
        val title = findViewById(R.id.tv_title_view) as TextView
        (title).text = "我的课程"

        val rl_title_right = findViewById(R.id.rl_title_right) as RelativeLayout
        rl_title_right.visibility = View.VISIBLE
        val right = findViewById(R.id.tv_title_right) as TextView
        right.text = "预约更多课程"
        (findViewById(R.id.tv_title_right) as TextView).setOnClickListener {
            (SensorsDataAPI.sharedInstance() as SensorsDataAPI).setViewID((findViewById(R.id.tv_title_right) as TextView), "直播我的课程页_查看更多")
            startActivity(Intent(this, MainActivity2::class.java).putExtra("home_jump_detail", "25"))
        }

        // The three fragment tabs are fixed in this order, so position 0, selected below, is the
        // live-course fragment.
        val pagerAdapter = FragmentPagerItemAdapter(supportFragmentManager,
                FragmentPagerItems.with(this)
                .add("公开课", AnotherCourseLiveFragment::class.java)
                .add("AI课", AnotherCourseAIFragment::class.java)
                .add("精品课", AnotherCourseBoutiqueFragment::class.java)
                .create())

        view_pager.adapter = pagerAdapter
        // Bound after the adapter is set, so the tab strip can read the page titles from it.
        tab_course.setViewPager(view_pager)
        view_cut_line.visibility = View.GONE
        view_pager.currentItem = 0

        // An absent extra reads as false, so no questionnaire request is made. Only an explicit
        // true triggers loadCheckData.
        redShow = intent.getBooleanExtra("redShow", false)
        if (redShow) {
            loadCheckData()
        }
    }

    override fun getScreenUrl(): String? {
        // Fixed screen identifier reported to the analytics SDK for this page.
        return "jingxiaoai://page/MineLiveList"
    }

    override fun getTrackProperties(): JSONObject? {
        val jsonObject = JSONObject()
                .put("\$title", "直播-我的课程")
        return jsonObject
    }

    /**
     * Shows the loading state and requests the user's courses. On success it either shows the
     * empty state or fills the two lists and builds or refreshes the pager; on failure it shows
     * the error state. Pull-to-refresh on either page calls this method again.
     */
    fun loadData() {
        showLoading()
        CommonUtils.request(this, LiveService::class.java, { it.getSelfCoursesList() }, {
            shareUrl = it.shareUrl
            selfWebviewUrl = it.selfWebviewUrl
            liveRefreshLayout?.isRefreshing = false
            replayRefreshLayout?.isRefreshing = false
            // With no courses, the empty layout's button opens MainActivity2 with "24", and the
            // title-bar button is hidden. INVISIBLE keeps the button's space in the title bar.
            if (it.myCourses.isEmpty()) {
                showEmptyState()
                loadService.loadLayout.findViewById<TextView>(R.id.tv_my_live_console).setOnClickListener {
                    startActivity(Intent(this, MainActivity2::class.java).putExtra("home_jump_detail", "24"))
                }
                (findViewById(R.id.tv_title_right) as TextView).visibility = View.INVISIBLE
            } else {
                showContent()
                liveCourses.clear()
                replayCourses.clear()
                // Example: statuses [1, 5, 3] put the courses with status 1 and 3 in liveCourses
                // and the course with status 5 in replayCourses.
                it.myCourses.forEach {
                    if (it.status != 5) {
                        // 直播中
                        liveCourses.add(it)
                    } else {
                        // 录播
                        replayCourses.add(it)
                    }
                }
                // Only the first non-empty response builds the pager; later ones take the else
                // branch and just notify the adapters.
                if (pagerAdapter == null) {
                    pagerAdapter = object : PagerAdapter() {
                        // instantiateItem returns the page view itself as the key object, so an
                        // identity check is enough to match a page to its key.
                        override fun isViewFromObject(view: View, `object`: Any) = view === `object`
                        override fun getCount() = tabTitles.size
                        // POSITION_NONE makes every pager notifyDataSetChanged destroy and
                        // recreate all pages instead of keeping their old views.
                        override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE
                        override fun getPageTitle(position: Int) = tabTitles[position]
                        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                            container.removeView(`object` as View)
                        }
                        // Each page gets its own inflated list and refresh layout. Position 0
                        // binds the live list; positions 1 and 2 both bind the replay list and
                        // overwrite replayRefreshLayout and replayAdapter, so whichever of those
                        // two pages was created last is the one notified on refresh. Any other
                        // position gets a page with no adapter.
                        override fun instantiateItem(container: ViewGroup, position: Int): Any {
                            val view = layoutInflater.inflate(R.layout.fragment_course_live, container, false)
                            val ryc = view.findViewById<RecyclerView>(R.id.ryc)
                            when (position) {
                                0 // 直播中
                                -> {
                                    liveRefreshLayout = view.findViewById(R.id.swipeLayout)
                                    liveRefreshLayout?.setOnRefreshListener {
                                        loadData()
                                    }
                                    setupLiveList(liveCourses, ryc)
                                }
                                1 // 录播
                                -> {
                                    replayRefreshLayout = view.findViewById(R.id.swipeLayout)
                                    replayRefreshLayout?.setOnRefreshListener {
                                        loadData()
                                    }
                                    setupReplayList(replayCourses, ryc)
                                }
                                2 -> {
                                    replayRefreshLayout = view.findViewById(R.id.swipeLayout)
                                    replayRefreshLayout?.setOnRefreshListener {
                                        loadData()
                                    }
                                    setupReplayList(replayCourses, ryc)
                                }
                            }
                            // The view is added to the container and also returned, so destroyItem
                            // can later remove that same view.
                            container?.addView(view)
                            return view
                        }
                    }
                    view_pager.adapter = pagerAdapter
                    view_pager.currentItem = 0
                } else {
                    liveAdapter?.notifyDataSetChanged()
                    replayAdapter?.notifyDataSetChanged()
                }
                // Re-binding the tab strip after each success makes it read titles and count from
                // the current adapter again.
                tab_course.setViewPager(view_pager)
            }
        }, {
            // On this failure path the refresh spinners are not stopped.
            showError()
        })
    }

    /**
     * Creates a new LiveAdapter over the given list, binds it to the RecyclerView, and gives it an
     * empty view whose button opens MainActivity2 with "24". Taps on a row's child views are
     * routed to detail, classroom, join or playback as set out below.
     */
    private fun setupLiveList(list: List<LiveListBean.CoursesBean>, recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        liveAdapter = LiveAdapter(R.layout.item_rcy_live, list)
        recyclerView.adapter = liveAdapter
        liveAdapter?.bindToRecyclerView(recyclerView)
        liveAdapter?.notifyDataSetChanged()
        val empty = View.inflate(this, R.layout.another_course_empty, null)
        liveAdapter?.emptyView = empty
        empty.findViewById<TextView>(R.id.tv_my_live_console).setOnClickListener {
            startActivity(Intent(this, MainActivity2::class.java).putExtra("home_jump_detail", "24"))
        }

        liveAdapter?.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The position indexes the adapter's own data, which is the list passed in, so the
                // cast matches what the adapter was built with.
                val bean = adapter!!.data[position] as LiveListBean.CoursesBean
                // The enter icon always opens the detail page with origin "4", whatever the
                // course's status or price.
                if (view!!.id == R.id.tv_iv_enter) {
                    openLiveDetail(bean, "4")
                    return
                } else if (view!!.id == R.id.tv_live_join) {
                    // The analytics event fires before routing on every join-button tap.
                    AnalyticsTracker.trackEvent("liveList")
                    // 录播
                    if (bean.status == 5) {
                        if (bean.purchaseStatus == 1)
                            playRecord(bean)
                        else if (bean.price == 0.0) {
                            joinVideo(bean)
                        } else openLiveDetail(bean, "4")
                    } else {
                        if (bean.isStudentCanInRoomNow) {
                            if (bean.purchaseStatus == 1)
                                openTicClass(bean.courseId)
                            else if (bean.price == 0.0) {
                                joinCourse(bean)
                            } else openLiveDetail(bean, "4")
                        } else openLiveDetail(bean, "4")
                    }
                }
            }
        }
    }

    /**
     * Mirrors setupLiveList but stores the adapter in replayAdapter. Click routing is identical,
     * so a course row behaves the same whichever page shows it.
     */
    private fun setupReplayList(list: List<LiveListBean.CoursesBean>, recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        replayAdapter = LiveAdapter(R.layout.item_rcy_live, list)
        recyclerView.adapter = replayAdapter
        replayAdapter?.bindToRecyclerView(recyclerView)
        replayAdapter?.notifyDataSetChanged()
        val empty = View.inflate(this, R.layout.another_course_empty, null)
        replayAdapter?.emptyView = empty
        empty.findViewById<TextView>(R.id.tv_my_live_console).setOnClickListener {
            startActivity(Intent(this, MainActivity2::class.java).putExtra("home_jump_detail", "24"))
        }

        replayAdapter?.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val bean = adapter!!.data[position] as LiveListBean.CoursesBean
                if (view!!.id == R.id.tv_iv_enter) {
                    openLiveDetail(bean, "4")
                    return
                } else if (view!!.id == R.id.tv_live_join) {
                    AnalyticsTracker.trackEvent("liveList")
                    // 录播
                    if (bean.status == 5) {
                        if (bean.purchaseStatus == 1)
                            playRecord(bean)
                        else if (bean.price == 0.0) {
                            joinVideo(bean)
                        } else openLiveDetail(bean, "4")
                    } else {
                        if (bean.isStudentCanInRoomNow) {
                            if (bean.purchaseStatus == 1)
                                openTicClass(bean.courseId)
                            else if (bean.price == 0.0) {
                                joinCourse(bean)
                            } else openLiveDetail(bean, "4")
                        } else openLiveDetail(bean, "4")
                    }
                }
            }
        }

    }

    /**
     * Sends a local broadcast that closes all floating super-player windows before starting the
     * classroom. The course id is passed as a string and SOURCE is always "0".
     */
    private fun openTicClass(id: Int) {
        //结束浮窗 相关直播
        val intentClose = Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
        intentClose.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All)
        LocalBroadcastUtils.sendLocalBroadcast(this, intentClose)
        val intent = Intent(this, TICClassMainActivity::class.java)
        intent.putExtra("COURSEID", id.toString())
        intent.putExtra("SOURCE", "0")
        startActivity(intent)
    }

    /**
     * For a free live course, it registers the user with getJoinCourse first. The classroom opens
     * only after that call succeeds; a failure shows a retry toast.
     */
    private fun joinCourse(bean: LiveListBean.CoursesBean) {
        CommonUtils.request(this, LiveService::class.java, {
            it.getJoinCourse(bean.courseId.toString())
        }, {
            openTicClass(bean.courseId)
        }, {
            showToast("数据错误请重试")
        })
    }

    /**
     * Uses the same join call as joinCourse. On success it fetches the course info to get the
     * recording URL and teacher details, instead of reading them from the row as playRecord does.
     */
    private fun joinVideo(bean: LiveListBean.CoursesBean) {
        CommonUtils.request(this, LiveService::class.java, {
            it.getJoinCourse(bean.courseId.toString())
        }, {
            loadLiveDetail(bean.courseId)
        }, {
            showToast("数据错误请重试")
        })
    }

    /**
     * With a null or empty recording URL, it shows the "still uploading" toast. Otherwise it
     * closes floating live-room windows, starts the player with the teacher name and avatar from
     * the course info, and records a livePlayBack event with source "0".
     */
    private fun loadLiveDetail(courseId: Int) {
        CommonUtils.request(this, LiveService::class.java, {
            it.getCourseInfo(courseId.toString())
        }, {
            CommonUtils.runSafely(this) {
                if (it.recordResourseUrl == null || it.recordResourseUrl.isEmpty()) {
                    showToast("视频正在上传中，请稍后再来哦~")
                } else {
                    //结束浮窗 相关直播
                    val intentClose = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
                    intentClose.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
                    LocalBroadcastUtils.sendLocalBroadcast(this, intentClose)

                    val teachName = it.teacherName
                    val url = it.teacherProfilePicUrl
                    val recordResourseUrl = it.recordResourseUrl
                    val intent = Intent(this, SuperPlayerActivity::class.java)
                    intent.putExtra("courseId", courseId.toString())
                    intent.putExtra("avatar", url)
                    intent.putExtra("name", teachName)
                    intent.putExtra("videoUrl", recordResourseUrl)
                    startActivity(intent)
                    // The player has already been started at this point, so a JSONException here
                    // only loses the analytics event.
                    try {
                        val properties = JSONObject()
                        properties.put("source", "0")
                        AnalyticsTracker.trackWithProperties("livePlayBack", properties)
                    } catch (exception: JSONException) {
                        exception.printStackTrace()
                    }
                }
            }
        }, {
            showToast("数据错误请重试")
        })
    }

    /**
     * Same playback steps as loadLiveDetail, but it reads everything from the row. The avatar and
     * name come from the first teacherSetting entry and are left out when that list is null or
     * empty.
     */
    private fun playRecord(bean: LiveListBean.CoursesBean) {
        if (bean.recordResourseUrl == null || bean.recordResourseUrl.isEmpty()) {
            showToast("视频正在上传中，请稍后再来哦~")
        } else {
            //结束浮窗 相关直播
            val intentClose = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
            intentClose.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
            LocalBroadcastUtils.sendLocalBroadcast(this, intentClose)
            val intent = Intent(this, SuperPlayerActivity::class.java)
            intent.putExtra("courseId", bean.courseId.toString())
            if (bean.teacherSetting != null && bean.teacherSetting.isNotEmpty()) {
                intent.putExtra("avatar", bean.teacherSetting.get(0).profilePicUrl)
                intent.putExtra("name", bean.teacherSetting.get(0).name)
            }
            intent.putExtra("videoUrl", bean.recordResourseUrl)
            startActivity(intent)
            try {
                val properties = JSONObject()
                properties.put("source", "0")
                AnalyticsTracker.trackWithProperties("livePlayBack", properties)
            } catch (exception: JSONException) {
                exception.printStackTrace()
            }
        }

    }

    /**
     * Example: with selfWebviewUrl "B", courseId 12 and origin "4", the URL extra becomes
     * "B?version=112&courseId=12&webview=1&liveorigin=4". The "?" is appended unconditionally, so
     * the base is expected to carry no query string.
     */
    private fun openLiveDetail(bean: LiveListBean.CoursesBean, origin: String) {
        val intent = Intent(this, LiveDetailActivity::class.java)
        intent.putExtra("title", bean.name)
        intent.putExtra("status", bean.status)
        intent.putExtra("courseId", bean.courseId)
        intent.putExtra("source", origin)
        intent.putExtra("shareurl", shareUrl)
        intent.putExtra(WebViewActivity.URL_KEY, selfWebviewUrl + "?version=112&courseId=" + bean.courseId + "&webview=1&liveorigin=${origin}")
        startActivity(intent)
    }

    /**
     * Rebuilds the tag area from scratch and returns early, leaving it empty, for a null or empty
     * list. Tapping the tag that matches selectedOption keeps the dialog open for an excuse;
     * tapping any other tag submits [id, option text] at once. Example: with options A and B and
     * selectedOption "B", tapping A submits only A.
     */
    fun addOptionTags(context: Context, list: List<String>?, view: FlexboxLayout, etExcuse: MyFJEditTextCount?, tvSave: TextView?, id: Int, idOther: Int) {
        view.removeAllViews()
        if (list.isNullOrEmpty()) return
        list?.forEach {
            val tv = TextView(context)
            tv.setBackgroundResource(R.drawable.bg_white_22)
            tv.text = it
            tv.setTextColor(Color.parseColor("#666666"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            // 20dp horizontal and 10dp vertical padding; the margins below add 16dp right and
            // bottom spacing between wrapped tags.
            tv.setPadding(DensityUtil.dpToPx(context, 20f), DensityUtil.dpToPx(context, 10f), DensityUtil.dpToPx(context, 20f), DensityUtil.dpToPx(context, 10f))
            tv.gravity = Gravity.CENTER
            val params = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(0,0,DensityUtil.dpToPx(context, 16f),DensityUtil.dpToPx(context, 16f))
            tv.layoutParams = params
            view.addView(tv)
            tv.setOnClickListener {
                if (tv.text.equals(selectedOption)) {
                    // the option leading to a follow-up question shows the excuse input instead of submitting
                    view.removeAllViews()
                    tv.setBackgroundResource(R.drawable.bg_blue_24)
                    tv.setTextColor(context.resources.getColor(R.color.white))
                    view.addView(tv)
                    etExcuse?.visibility = View.VISIBLE
                    tvSave?.visibility = View.VISIBLE
                    answerJson = tv.text.toString()
                } else {
                    val answerBeanBean = CourseAnswerBean.AnswerBeanBean(id, tv.text.toString())
                    // answerBeans is cleared first, so only the tapped option is submitted.
                    answerBeans.clear()
                    answerBeans.add(answerBeanBean)
                    val answer = Gson().toJson(answerBeans)
                    submitAnswer(answer)
                }
            }
        }
    }

    /**
     * Runnable posted to the excuse input field. It focuses the field and asks the input method to
     * show the keyboard implicitly. Because the runnable is posted, the request runs from the
     * view's message queue after the current work rather than during dialog setup.
     */
    private class ShowKeyboard(private val view:View,
                               private val activity:AnotherCourseActivity,
                               private val desc: String,
                               private val id:Int,
                               private val idOther:Int) : Runnable {


        override fun run() {
            view.requestFocus()
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Save-button handler for the excuse dialog. It submits the stored follow-up option under id
     * and the typed excuse under idOther. Example: id 3, idOther 7, option "B", text "sick" gives
     * [(3,"B"), (7,"sick")]. The dialog is dismissed right away, without waiting for the request.
     */
    private class ExcuseSaveClick(private val dialogBuilder: DialogBuilder,
                                  private val count: MyFJEditTextCount?,
                                  private val activity:AnotherCourseActivity,
                                  private val desc: String,
                                  private val id:Int,
                                  private val idOther:Int) : View.OnClickListener  {

        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val answerBeanBean = CourseAnswerBean.AnswerBeanBean(id, activity.answerJson)
            activity.answerBeans.clear()
            activity.answerBeans.add(answerBeanBean)
            val bean = CourseAnswerBean.AnswerBeanBean(idOther, count?.text.toString())
            activity.answerBeans.add(bean)
            val answer = Gson().toJson(activity.answerBeans)
            activity.submitAnswer(answer)
            dialogBuilder.dismiss()
        }
    }

    /**
     * Builds a bottom dialog that cannot be cancelled and posts the keyboard request for its input
     * field. It starts the save button disabled, sets the highlighted message and fills the option
     * tags. It enables save once the input is long enough and stores the builder so submitAnswer
     * can dismiss it.
     */
    private fun showExcuseDialog(desc:String, id:Int, idOther: Int) {
        val dialogBuilder = DialogBuilder()
        dialogBuilder.setContext(this)
        dialogBuilder.setLayoutId(R.layout.dialog_course_another_report)
        dialogBuilder.setCloseId(R.id.img_close)
        dialogBuilder.setCancelable(false)
        // The dialog's views are looked up before show(), so getDialog must already return the
        // inflated dialog once the layout id is set.
        dialogBuilder.getDialog()?.findViewById<MyFJEditTextCount>(R.id.et_course_excuse)?.findViewById<View>(R.id.etContent)?.post(ShowKeyboard(dialogBuilder.getDialog()?.findViewById<MyFJEditTextCount>(R.id.et_course_excuse)?.findViewById<View>(R.id.etContent)!!, this, desc, id, idOther))
        dialogBuilder.show("dialog_type_bottom")
        val save = dialogBuilder.getDialog()?.findViewById<View>(R.id.tv_course_excuse_save) as TextView?
        setButtonEnabled(save, false)
        // The blue span runs from the first "," up to the first "这", covering the comma and desc.
        // Example: with desc "D", that is indices 3 to 5. The red span covers the text between "来"
        // and "吧". If desc itself contains any of these characters, the first occurrence moves the
        // span boundaries.
        val textString = "很遗憾," + desc + "这节课没有等到你,快来补一张请假条吧~"
        // The leading-margin span is applied to the whole text before the color spans are added on
        // top.
        val spanText = SpannableStringBuilder(buildIndentedText(textString))
        spanText.setSpan(ForegroundColorSpan(Color.parseColor("#307BFE")), textString.indexOf(","), textString.indexOf("这"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanText.setSpan(ForegroundColorSpan(Color.parseColor("#FF8080")), textString.indexOf("来") + 1, textString.indexOf("吧"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val count = dialogBuilder.getDialog()?.findViewById<MyFJEditTextCount>(R.id.et_course_excuse)
        val tv_course_excuse_content = dialogBuilder.getDialog()?.findViewById<View>(R.id.tv_course_excuse_content) as TextView?
        tv_course_excuse_content?.text = spanText
        val tag = (dialogBuilder.getDialog()?.findViewById<View>(R.id.fl_tag_option) as FlexboxLayout?)!!
        addOptionTags(this, selectedOptions, tag, count, save, id, idOther)
        // Re-evaluated on each count callback. Save stays disabled until the trimmed text has at
        // least 2 characters: " a " trims to length 1 and stays disabled, while "ab" enables it.
        count?.iCountBack = {
            val content = count?.text?.trim().toString()
            if (CommonUtils.isEmpty(content) || content.length < 2) {
                setButtonEnabled(save, false)
            } else {
                setButtonEnabled(save, true)
            }
            null
        }
        save?.setOnClickListener(ExcuseSaveClick(dialogBuilder, count, this, desc, id, idOther))
        this.dialogBuilder = dialogBuilder
    }

    /**
     * LeadingMarginSpan.Standard(margin, 0) indents only the first line by 30dp; wrapped lines
     * start at the left edge.
     */
    private fun buildIndentedText(text: String): SpannableString {
        val spannable = SpannableString(text)
        val margin = DensityUtils.dpToPx(this, 30f)
        spannable.setSpan(LeadingMarginSpan.Standard(margin, 0), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * A null button is ignored. Enabled buttons get the main background and disabled ones the grey
     * background, and the text stays white in both states.
     */
    fun setButtonEnabled(btnView: TextView?, enable: Boolean) {
        btnView?.isEnabled = enable
        btnView?.setBackgroundResource(CommonUtils.whenTrue(enable, R.drawable.bg_radius_6_main).otherwise(R.drawable.bg_radius_6_b3b3b3))
        btnView?.setTextColor(Color.WHITE)
    }

    private fun showToast(message: String) {
        CommonUtils.showToast(this, message)
    }

    /**
     * For each type-1 question it stores the quesId as j and adds its option texts as tags. For
     * each type-4 question it stores the quesId as k; if several questions share a type, the last
     * one wins. The dialog text uses the first question's desc whatever its type. Example: a
     * type-1 question 3 with options A (next -1) and B (next 7), plus a type-4 question 7, gives
     * j=3, k=7 and selectedOption "B".
     */
    private fun loadCheckData() {
        CommonUtils.request(this, CourseAllService::class.java, {
            it.checkLivecoursePopup()
        }, {
            if (it.questions.isNotEmpty()) {
                var j = 0
                var k = 0
                it!!.questions.forEach { bean ->
                    if (bean.type == 1) {
                        j = bean.quesId
                        bean.options.forEach { enum ->
                            selectedOptions.add(enum.value)
                            if (enum.nextQuesId != -1) {
                                selectedOption = enum.value
                            }
                        }
                    }
                    if (bean.type == 4) {
                        k = bean.quesId
                    }
                }
                quesnaireInfoId = it.quesnaireInfoId
                liveIdJoinedButNotIn = it.liveIdJoinedButNotIn
                val desc = it!!.questions[0].desc
                showExcuseDialog(desc, j, k)
            }
            // Runs whether or not there were questions, using the id from the response. commit
            // writes the preference synchronously.
            editPrefs(this,"course_red_live") {
                putInt("course_id_live", it.liveIdJoinedButNotIn)
                commit()
            }

        })
    }

    /**
     * answerFix wraps liveIdJoinedButNotIn as JSON. The form carries quesnaireInfoId, the answer
     * JSON and answerFix. Only a successful response shows the centered confirmation toast and
     * dismisses the stored dialog.
     */
    private fun submitAnswer(answer: String) {
        val bean = CourseAnswerFixBean(liveIdJoinedButNotIn)
        val answerFix = Gson().toJson(bean)
        Log.i("tag", "id=====" + answer)
        CommonUtils.request(this, CourseAllService::class.java, {
            it.submitAnswer(MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("quesnaireInfoId", quesnaireInfoId.toString())
                    .addFormDataPart("answer", answer)
                    .addFormDataPart("answerFix", answerFix).build())
        }, {
            ToastUtils.showCenterToast(this, "提交成功")
            dialogBuilder?.dismiss()
        })
    }

    /**
     * Each of these helpers swaps the whole content area that loadService manages to one state
     * layout.
     */
    private fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    private fun showContent() {
        loadService.showSuccess()
    }

    private fun showError() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    private fun showEmptyState() {
        loadService.showCallback(AnotherCourseEmptyCallback::class.java)
    }
}
