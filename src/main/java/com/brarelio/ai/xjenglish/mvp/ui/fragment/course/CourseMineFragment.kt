/*
 * Shows the signed-in user's own courses and a recommended list as two vertically stacked
 * RecyclerViews inside a LoadSir-wrapped scroll view, and routes taps on them to the right player,
 * class, web or detail screen. onViewCreated registers the load service, builds both adapters over
 * fragment-owned lists and hooks swipe-to-refresh, and onResume then calls loadData on every
 * resume. A successful load stores three URLs, then either shows the empty state or rebuilds both
 * lists through updateCourseLists. Child-view clicks go to onCourseItemClick, which branches on
 * the row's itemType. The URLs stored by the last load must be in place before a tap builds its
 * intent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseX
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MyCourseHomeBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.UrlSchemeMiddleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAiWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.LiveDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseMineMultiItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.AnotherCourseEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver

import org.json.JSONException
import org.json.JSONObject

class CourseMineFragment : Fragment(), ScreenAutoTracker{

    /**
     * Assigned in onViewCreated. loadData's callbacks use it, so loadData must not run before the
     * view is created.
     */
    lateinit var loadService: LoadService<*>
    /**
     * Created in setupCourseList and null until then; updateCourseLists uses safe calls, so a null
     * adapter just skips the refresh.
     */
    private var courseAdapter: CourseMineMultiItemAdapter? = null
    private var recommendAdapter: CourseMineMultiItemAdapter? = null
    /**
     * The three URL fields keep their empty default until the first successful loadData; later
     * loads overwrite them.
     */
    var shareUrl = ""
    var selfWebviewUrl = ""
    var h5Url = ""
    /**
     * Page identifier reported by the analytics SDK for this screen.
     */
    override fun getScreenUrl(): String = "sampleapp://page/courseMyCourse"

    override fun getTrackProperties(): JSONObject? {
        val props = JSONObject()
        // The backslash keeps the dollar sign literal, so the property key is "$title" and not a
        // string template.
        props.put("\$title", "课程页-我的课程")
        return props
    }

    /**
     * Opens the live detail page with a web URL built by plain concatenation. For example, base
     * "<base>", courseId 42 and origin "0" give
     * "<base>?version=112&courseId=42&webview=1&liveorigin=0".
     */
    private fun openLiveDetail(courseBean: LiveListBean.CoursesBean, origin: String) {
        val intent = Intent(activity, LiveDetailActivity::class.java)
        intent.putExtra("title", courseBean.name)
        intent.putExtra("status", courseBean.status)
        intent.putExtra("courseId", courseBean.courseId)
        intent.putExtra("source", origin)
        intent.putExtra("shareurl", shareUrl)
        intent.putExtra(WebViewActivity.URL_KEY, "$selfWebviewUrl?version=112&courseId=" + courseBean.courseId + "&webview=1&liveorigin=" + origin)
        startActivity(intent)
    }

    /**
     * Sends the local broadcast that closes every floating super-player window before it starts
     * the classroom, so no playback keeps running over the live class.
     */
    private fun openTicClass(courseID: Int) {
        val intent = Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
        intent.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All)
        LocalBroadcastUtils.sendLocalBroadcast(context, intent)
        val intent2 = Intent(activity, TICClassMainActivity::class.java)
        intent2.putExtra("COURSEID", courseID.toString())
        intent2.putExtra("SOURCE", "0")
        startActivity(intent2)
    }

    /**
     * Both arguments are ignored; the tap goes straight to the listen-plan check with the
     * fragment's context.
     */
    fun openUrlScheme(bean: LiveListBean.CoursesBean, view: View) {
        UrlSchemeMiddleActivity.checkListenPlan(context)
    }

    /**
     * Acts only on the two child views tv_expired_full_time and tv_base_coming; taps on any other
     * child return with no effect. tv_expired_full_time always opens the detail page. For
     * tv_base_coming, status 5 with a purchase plays the recording and a free course joins and
     * then fetches the replay. If the room is open, a purchased course enters the classroom and a
     * free one joins first. Every other case falls through to the detail page.
     */
    fun onLiveCourseClick(courseBean: LiveListBean.CoursesBean, view: View) {
        if (view.id != R.id.tv_expired_full_time) {
            if (view.id != R.id.tv_base_coming) {
                return
            } else {
                AnalyticsTracker.trackEvent("liveList")
                // Example: status 5, purchaseStatus 0, price 19.9 matches neither inner branch and
                // ends at openLiveDetail(courseBean, "0").
                if (courseBean.status == 5) {
                    if (courseBean.purchaseStatus == 1) {
                        playRecord(courseBean)
                        return
                    } else if (courseBean.price == 0.0) {
                        joinVideo(courseBean)
                        return
                    }
                } else if (courseBean.isStudentCanInRoomNow) {
                    if (courseBean.purchaseStatus == 1) {
                        openTicClass(courseBean.courseId)
                        return
                    } else if (courseBean.price == 0.0) {
                        joinCourse(courseBean)
                        return
                    }
                } else if (courseBean.purchaseStatus == 1) {
                    return
                }
            }
        }
        openLiveDetail(courseBean, "0")
    }

    /**
     * 根据课程类型返回课程分类名称
     * type: 0-公开课 1-AI课 2-精品课
     */
    fun getCourseTypeName(type: Int): String {
        // An unknown type gives an empty string, so its section header shows no label.
        return when (type) {
            0 -> "公开课"
            1 -> "AI 课"
            2 -> "精品课"
            else -> ""
        }
    }

    /**
     * 处理课程卡片点击
     */
    private fun onCourseItemClick(item: MyCourseHomeBean.MyCoursesBean, view: View) {
        // Only itemTypes 0, 1, 2 and 999 have a branch. The section header rows (101) and any
        // other type ignore clicks.
        when (item.itemType) {
            1 -> { // AI课
                // The course is serialized to JSON and parsed back into the target class, so only
                // fields whose JSON names match are carried over. The same round-trip is used
                // below for LiveListBean.CoursesBean.
                val courseBean = Gson().fromJson(Gson().toJson(item.course), CourseX::class.java)
                val targetIntent = if (courseBean.isBought) {
                    Intent(context, AiStudyHomeActivity::class.java).apply {
                        putExtra("courseId", courseBean.courseId)
                        putExtra(AiStudyHomeActivity.SOURCE_KEY, AiStudyHomeActivity.VALUE_THREE)
                    }
                } else {
                    Intent(context, CourseAiWebViewActivity::class.java).apply {
                        // Uri.Builder encodes the values and adds to any query h5Url already has.
                        // For example, "<base>" with courseId 7 becomes
                        // "<base>?webview=1&courseId=7&source=1".
                        val builder: Uri.Builder = Uri.parse(h5Url).buildUpon()
                        val withWebview: Uri.Builder = builder.appendQueryParameter("webview", "1")
                        val withCourseId: Uri.Builder = withWebview.appendQueryParameter("courseId", courseBean.courseId.toString())
                        val url: String = withCourseId.appendQueryParameter("source", "1").toString()
                        putExtra(WebViewActivity.URL_KEY, url)
                    }
                }
                startActivity(targetIntent)
            }
            // Free and premium live-style courses share the live click rules, so the tapped child
            // view's id decides what happens.
            2,0 -> { // 公开课、精品课
                val liveCourse = Gson().fromJson(Gson().toJson(item.course), LiveListBean.CoursesBean::class.java)
                onLiveCourseClick(liveCourse, view)
            }
            // 999 is the marker updateCourseLists gives the listen-plan entry.
            999 -> { // 特殊卡片（如听课计划）
                val liveCourse = Gson().fromJson(Gson().toJson(item.course), LiveListBean.CoursesBean::class.java)
                openUrlScheme(liveCourse, view)
            }
        }
    }

    /**
     * 根据数据和听课计划信息更新课程列表
     */
    private fun updateCourseLists(courses: MyCourseHomeBean, listenPlanInfo: MyCourseHomeBean.ListenPlanInfo?) {
        // 清空两个列表
        courseList.clear()
        // Both lists are cleared in place because the adapters were built over these same
        // instances.
        recommendList.clear()

        // 判断是否有课程
        val hasCourses = !courses.myCourses.isNullOrEmpty() &&
            courses.myCourses.any { !it.courses.isNullOrEmpty() }

        // 有课程时隐藏推荐区，无课程时显示推荐区
        val visibility = if (hasCourses) View.GONE else View.VISIBLE
        // Uses the nullable view, so a response that arrives after the view is gone changes
        // nothing here.
        view?.findViewById<TextView>(R.id.tv_recommend)?.visibility = visibility
        view?.findViewById<RecyclerView>(R.id.rcy_recommend)?.visibility = visibility

        // 如果有听课计划信息且powerStatus==0，添加到推荐列表顶部
        if (listenPlanInfo != null && listenPlanInfo.powerStatus == 0) {
            recommendList.add(MyCourseHomeBean.MyCoursesBean(
                listenPlanInfo,
                999
            ))
        }

        // 设置推荐课程的itemType
        courses.recommendCourses.forEach { it.itemType = it.type }
        recommendList.addAll(courses.recommendCourses)

        // 遍历我的课程，构建课程列表
        courses.myCourses.forEach { section ->
            // 处理普通课程列表
            if (!section.courses.isNullOrEmpty()) {
                // A header row with itemType 101 and the section's type name comes before each
                // group.
                courseList.add(
                    MyCourseHomeBean.MyCoursesBean(
                    getCourseTypeName(section.type),
                    101
                ))
                // Each row's itemType is its section's type, so the section decides both the
                // header label and the click route.
                section.courses.forEach { item ->
                    courseList.add(
                        MyCourseHomeBean.MyCoursesBean(
                        item,
                        section.type
                    ))
                }
            }

            // 处理直播课程列表
            if (section.liveCourses != null && section.liveCourses.isNotEmpty()) {
                // A section with both plain and live courses gets two identical headers. Type 2
                // with 2 courses and 1 live course gives header, 2 rows, header, 1 row: 5 entries.
                courseList.add(MyCourseHomeBean.MyCoursesBean(
                    getCourseTypeName(section.type),
                    101
                ))
                section.liveCourses.forEach { item ->
                    courseList.add(
                        MyCourseHomeBean.MyCoursesBean(
                        item,
                        section.type
                    ))
                }
            }
        }

        // 更新适配器数据
        recommendAdapter?.setNewData(recommendList)
        courseAdapter?.setNewData(courseList)
    }

    private fun showEmptyState() {
        // Shows the empty_course_load layout registered for EmptyCallback in onViewCreated.
        loadService.showCallback(EmptyCallback::class.java)
    }

    private fun showToast(message: String) {
        context?.let {
            CommonUtils.toast(it, message)
        }
    }

    private fun joinCourse(bean: LiveListBean.CoursesBean) {
        context?.let {
            // The outer it is the context and the inner it is the service. Only a successful join
            // request opens the classroom; a failure shows a retry toast.
            CommonUtils.request(it,LiveService::class.java,{it.getJoinCourse(bean.courseId.toString())},{
                openTicClass(bean.courseId)
            },{
                showToast("数据错误请重试")
            })
        }
    }

    private fun joinVideo(bean: LiveListBean.CoursesBean) {
        context?.let {
            // After joining, the replay URL comes from a fresh course-info request and not from
            // the list bean.
            CommonUtils.request(it,LiveService::class.java,{it.getJoinCourse(bean.courseId.toString())},{
                fetchLiveDetail(bean.courseId)
            },{
                showToast("数据错误请重试")
            })
        }
    }

    private fun playRecord(courseBean: LiveListBean.CoursesBean) {
        // A null or empty recording URL means the video isn't available yet, so only a toast is
        // shown.
        if (courseBean.recordResourseUrl == null || courseBean.recordResourseUrl.length == 0) {
            showToast("视频正在上传中，请稍后再来哦~")
        } else {
            // Closes floating live-room windows before the player opens.
            val intent = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
            intent.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
            LocalBroadcastUtils.sendLocalBroadcast(context, intent)
            val intent2 = Intent(activity, SuperPlayerActivity::class.java)
            intent2.putExtra("courseId", courseBean.courseId.toString())
            // Avatar and name come from the first teacher only, and are left out when the list is
            // empty.
            if (courseBean.teacherSetting.size > 0) {
                intent2.putExtra("avatar", courseBean.teacherSetting[0].profilePicUrl)
                intent2.putExtra("name", courseBean.teacherSetting[0].name)
            }
            intent2.putExtra("videoUrl", courseBean.recordResourseUrl)
            startActivity(intent2)
            // JSONObject.put declares JSONException, so the analytics event is wrapped and a
            // failure only prints the stack trace.
            try {
                val eventProperties = JSONObject()
                eventProperties.put("source", "0")
                AnalyticsTracker.trackWithProperties("livePlayBack", eventProperties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun fetchLiveDetail(courseID: Int) {
        context?.let {
            // Same checks and launch steps as playRecord, but the teacher data comes from the
            // fetched detail bean. The context is read again at callback time, so nothing runs
            // once the fragment is detached.
            CommonUtils.request(it,LiveService::class.java,{it.getCourseInfo(courseID.toString())},{bean ->
                context?.let { ctx ->
                    CommonUtils.withContext(ctx){
                        if (bean.recordResourseUrl == null || bean.recordResourseUrl.length == 0) {
                            showToast("视频正在上传中，请稍后再来哦~")
                        } else {
                            val intent = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
                            intent.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
                            LocalBroadcastUtils.sendLocalBroadcast(context, intent)
                            val teacherName = bean.teacherName
                            val teacherProfilePicUrl = bean.teacherProfilePicUrl
                            val recordResourseUrl = bean.recordResourseUrl
                            val intent2 = Intent(activity, SuperPlayerActivity::class.java)
                            intent2.putExtra("courseId", courseID.toString())
                            intent2.putExtra("avatar", teacherProfilePicUrl)
                            intent2.putExtra("name", teacherName)
                            intent2.putExtra("videoUrl", recordResourseUrl)
                            startActivity(intent2)
                            try {
                                val eventProperties = JSONObject()
                                eventProperties.put("source", "0")
                                AnalyticsTracker.trackWithProperties("livePlayBack", eventProperties)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            },{
                showToast("数据错误请重试")
            })
        }
    }

    private fun setupCourseList() {
        // Nested scrolling is turned off so the outer scroll view moves both lists as one page.
        requireView().findViewById<RecyclerView>(R.id.rcy_course).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcy_course).isNestedScrollingEnabled = false
        courseAdapter = CourseMineMultiItemAdapter(courseList)
        courseAdapter?.bindToRecyclerView(requireView().findViewById(R.id.rcy_course))
        courseAdapter?.disableLoadMoreIfNotFullPage()
        requireView().findViewById<RecyclerView>(R.id.rcy_course).adapter = this.courseAdapter
        courseAdapter?.notifyDataSetChanged()
        val view = View.inflate(context, R.layout.empty_course_mine, null)
        // This empty view shows inside the course list whenever courseList has no rows, which is
        // separate from the LoadSir empty state.
        courseAdapter?.setEmptyView(view)

        // Only clicks on child views reach here. That child view is what onLiveCourseClick checks
        // by id.
        courseAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as MyCourseHomeBean.MyCoursesBean
            onCourseItemClick(item, view)
        }
    }

    /**
     * Property initializers run at construction, so this list exists before setupCourseList uses
     * it, even though it is declared below it.
     */
    private val courseList = ArrayList<MyCourseHomeBean.MyCoursesBean>()
    /**
     * Mirrors setupCourseList but sets no empty view and leaves load-more alone.
     */
    private fun setupRecommendList() {
        requireView().findViewById<RecyclerView>(R.id.rcy_recommend).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcy_recommend).isNestedScrollingEnabled = false
        recommendAdapter = CourseMineMultiItemAdapter(recommendList)
        recommendAdapter?.bindToRecyclerView(requireView().findViewById(R.id.rcy_recommend))
        requireView().findViewById<RecyclerView>(R.id.rcy_recommend).adapter = this.recommendAdapter
        recommendAdapter?.notifyDataSetChanged()
        recommendAdapter?.setOnItemChildClickListener{ adapter, view, position ->
            val item = adapter.data[position] as MyCourseHomeBean.MyCoursesBean
            onCourseItemClick(item, view)
        }
    }
    private val recommendList = ArrayList<MyCourseHomeBean.MyCoursesBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_course_mine, container, false)
    }

     /**
      * Only calls super; the adapters and loadService are kept and replaced when the view is
      * created again.
      */
     override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Forwards visibility changes to the analytics SDK so page views are tracked when the fragment
     * is shown in a pager.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }


    /**
     * Reloading on every resume refreshes the lists after the user comes back from a player, class
     * or web page.
     */
    override fun onResume() {
        super.onResume()
        loadData()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    /**
     * Both callbacks stop the refresh spinner and re-check the context, so a response that arrives
     * after detaching does nothing.
     */
    private fun loadData(){
        context?.let { ctx ->
            CommonUtils.request(ctx, CourseAllService::class.java, {service -> service.allMyCourses}, { result ->
                context?.let {
                    CommonUtils.withContext(it){
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
                        shareUrl = result.shareUrl
                        selfWebviewUrl = result.selfWebviewUrl
                        h5Url = result.h5Url
                        // 检查是否需要显示空状态
                        val hasNoCourses = (result.courses.myCourses.isEmpty() &&
                            result.courses.recommendCourses.isEmpty())
                        if (hasNoCourses) {
                            showEmptyState()
                        }else{
                            loadService.showSuccess()
                            updateCourseLists(result.courses, result?.listenPlanInfo)
                        }

                    }
                }
            }, { throwable ->
                context?.let {
                    CommonUtils.withContext(it){
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
                        // The error state's reload listener, registered in onViewCreated, calls
                        // loadData again.
                        loadService.showCallback(ErrorCallback::class.java)
                    }
                }

            })
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LoadSir wraps the scroll view that holds both lists, so the loading, error and empty
        // states replace the whole content area.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback(R.layout.empty_course_load))
            .build()
            .register(requireView().findViewById<NestedScrollView>(R.id.nest_srcoll), Callback.OnReloadListener { loadData() })
        setupCourseList()
        setupRecommendList()
        // Pull-to-refresh runs the same load as onResume and the error reload.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            loadData()
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view, savedInstanceState)
    }


}
