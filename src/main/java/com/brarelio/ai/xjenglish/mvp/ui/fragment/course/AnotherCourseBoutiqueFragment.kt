/*
 * Shows the user's live courses in a pull-to-refresh list and sends taps on them to playback, live
 * class, detail or AI course screens. Each resume, retry or swipe runs loadData, which fetches the
 * courses and switches the LoadSir state between loading, empty, error and content. It also keeps
 * the share and detail web URLs and refills the shared items list behind the adapter. A child-view
 * tap goes through onCourseItemClick by item type, and live courses then go through
 * onLiveCourseClick, which picks a screen from course status, purchase status and price. Free
 * courses are joined on the server before playback or class opens, and each player or class launch
 * first broadcasts a close-all to the other kind of floating window.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.entity.AnotherCourseBoutiqueBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseX
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MyCourseHomeBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAiWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.LiveDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseMineMultiItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.AnotherCourseEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver

import kotlinx.android.synthetic.main.fragment_another_course_boutique.*

import okhttp3.MultipartBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements ScreenAutoTracker so the analytics SDK can read this screen's URL and title from
 * getScreenUrl and getTrackProperties.
 */
class AnotherCourseBoutiqueFragment : Fragment(), ScreenAutoTracker {

    /**
     * Created in setupRecyclerView and null until then, hence the safe calls on it.
     */
    private var adapter: CourseMineMultiItemAdapter? = null
    /**
     * Set from each successful load and passed on to the live detail screen.
     */
    var shareUrl = ""
    /**
     * Base of the detail page URL that openLiveDetail builds; set from each successful load.
     */
    var selfWebviewUrl = ""
    /**
     * Base of the URL for an unbought AI course page, built in onCourseItemClick.
     */
    private var webviewUrl = ""
    /**
     * A val, so the adapter and updateCourseList always work on this one instance.
     */
    private val items = ArrayList<MyCourseHomeBean.MyCoursesBean>()

    /**
     * Wraps rcy_boutique in onViewCreated; any show call before that throws, since the property is
     * lateinit.
     */
    lateinit var loadService: LoadService<*>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_another_course_boutique, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // Refetches the list each time the fragment comes back to the foreground; onResume runs
        // after onViewCreated, so loadService is set by then.
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(AnotherCourseEmptyCallback())
            .build()
        // The lambda is the retry action LoadSir runs when one of its callback views, such as the
        // error view, is tapped.
        loadService = loadSir.register(rcy_boutique) { loadData() }
        swipe_refresh_layout
            .setOnRefreshListener {
                loadData()
            }
        setupRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadData() {
        showLoading()
        context?.also { ctx ->
            CommonUtils.request(ctx,CourseAllService::class.java,{
                // Sends the form field type=2 with the request; the response is read only through
                // the bean below.
                it.getMyCourses(MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("type", "2")
                    .build())
            },{
                // Checks context again because the fragment may have been detached while the
                // request ran.
                context?.also { current ->
                    CommonUtils.runSafely(current) {
                            // Round-trips the response through JSON to recast it into
                            // AnotherCourseBoutiqueBean, whatever type the request returned.
                            val listBean = Gson().fromJson(
                                Gson().toJson(it),
                                AnotherCourseBoutiqueBean::class.java
                            )
                        swipe_refresh_layout.isRefreshing = false
                        // Empty only when both the learning and the finished live lists are empty;
                        // one non-empty list is enough for content.
                        if (listBean.finishedCoursesInfo.liveCourses.isEmpty() && listBean.learningCoursesInfo.liveCourses.isEmpty()) {
                            showEmpty()
                            // The button lives in the empty callback layout, so it can be found
                            // only after showEmpty has put that layout in place; it opens
                            // MainActivity2 with home_jump_detail set to 26.
                            loadService.loadLayout.findViewById<TextView>(R.id.tvGoToBoutiqueCourse).setOnClickListener {
                                startActivity(Intent(context, MainActivity2::class.java).putExtra("home_jump_detail", "26"))
                            }
                            // Leaves the URLs and the list from the previous load untouched.
                            return@runSafely
                        }
                                showContent()
                                shareUrl = listBean.shareUrl
                        selfWebviewUrl = listBean.selfWebviewUrl
                            updateCourseList(listBean)
                            }
                }
            },{

                context?.also { current ->
                    CommonUtils.runSafely(current) {
                        // Stops the spinner on failure too, so a swipe refresh does not keep
                        // spinning until the next success.
                        swipe_refresh_layout.isRefreshing = false
                        showError()
                    }
                }

            }
            )
        }

    }

    /**
     * Maps a course group name to the adapter item type: 0 for live, 1 for AI, -1 otherwise. Only
     * liveCourses is passed here, so every course row built in this fragment has type 0.
     */
    fun courseTypeIndex(s: String): Int {
        return when (s) {
            "liveCourses" -> 0
            "aiCourses" -> 1
            else -> -1
        }
    }

    /**
     * Refills items with an optional header and the learning courses, then an optional header and
     * the finished ones; headers use type 101 and appear only when their group has courses.
     * Example: two learning courses and one finished course give five rows: header, two type 0
     * rows, header, one type 0 row.
     */
    private fun updateCourseList(listBean: AnotherCourseBoutiqueBean) {
        items.clear()
        if (listBean.learningCoursesInfo.liveCourses.isNotEmpty()) {
            items.add(MyCourseHomeBean.MyCoursesBean("最近学习",101))
        }
        listBean.learningCoursesInfo.liveCourses.forEach {
            val bean = MyCourseHomeBean.MyCoursesBean(it, courseTypeIndex("liveCourses"))
            items.add(bean)
        }

        if (listBean.finishedCoursesInfo.liveCourses.isNotEmpty()) {
            items.add(MyCourseHomeBean.MyCoursesBean("已结束",101))
        }
        listBean.finishedCoursesInfo.liveCourses.forEach {
            val bean = MyCourseHomeBean.MyCoursesBean(it, courseTypeIndex("liveCourses"))
            items.add(bean)
        }
        adapter?.setNewData(items)
    }

    private fun setupRecyclerView() {
        rcy_boutique.layoutManager =
            LinearLayoutManager(context)
        // The adapter gets the items list itself, and updateCourseList hands that same list back
        // through setNewData.
        adapter = CourseMineMultiItemAdapter(items)
        adapter?.bindToRecyclerView(rcy_boutique)
        adapter?.disableLoadMoreIfNotFullPage()
        rcy_boutique.adapter = adapter
        adapter?.notifyDataSetChanged()
        adapter?.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val data = adapter.data[position] as MyCourseHomeBean.MyCoursesBean
                onCourseItemClick(data, view)
            }
    }


    /**
     * Dispatches by item type, and each branch recasts the course payload through JSON into the
     * bean it needs. Header rows (101) and any other type match no branch and do nothing.
     */
    private fun onCourseItemClick(course: MyCourseHomeBean.MyCoursesBean, view: View) {
        when (course.itemType) {
            0, 2 -> {
                val bean = Gson().fromJson(
                    Gson().toJson(course.course), LiveListBean.CoursesBean::class.java)
                onLiveCourseClick(bean,view)
            }

            1 -> {
                val bean = Gson().fromJson(
                    Gson().toJson(course.course),
                    CourseX::class.java
                )
                // A bought AI course opens its study home. Otherwise the course web page opens,
                // with webview=1, the courseId and source=1 appended to webviewUrl as query
                // parameters.
                val intent = if (bean.isBought) {
                    Intent(context, AiStudyHomeActivity::class.java).putExtra(
                        "courseId",
                        bean.courseId
                    ).putExtra(
                        AiStudyHomeActivity.SOURCE_KEY,
                        AiStudyHomeActivity.VALUE_FOUR
                    )
                } else {
                    Intent(context, CourseAiWebViewActivity::class.java)
                        .putExtra(
                            WebViewActivity.urlKey(),
                            Uri.parse(webviewUrl).buildUpon()
                                .appendQueryParameter("webview", "1")
                                .appendQueryParameter("courseId", bean.courseId.toString())
                                .appendQueryParameter("source", "1")
                                .toString()
                        )
                }
                startActivity(intent)
            }

        }
    }

    private fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    private fun showContent() {
        loadService.showSuccess()
    }

    private fun showEmpty() {
        loadService.showCallback(AnotherCourseEmptyCallback::class.java)
    }

    private fun showError() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    private fun showToast(msg: String) {
        context?.also {
            CommonUtils.showToast(it, msg)
        }
    }

    /**
     * Only the tv_into and tvCourseDetail child views lead anywhere; taps on other child ids are
     * ignored.
     */
    fun onLiveCourseClick(bean: LiveListBean.CoursesBean, view: View) {
        when (view.id) {
            R.id.tv_into -> {
                AnalyticsTracker.trackEvent("liveList")
                // For an ended course, a bought one plays its recording and a free one (price
                // exactly 0.0) is joined and then played. Any other ended course opens the detail
                // page.
                if (bean.status == 5) {//直播已经结束
                    if (bean.purchaseStatus == 1) {
                        openRecordPlayback(bean)
                    }else if (bean.price == 0.0){
                        joinVideoCourse(bean)
                    } else {
                        openLiveDetail(bean, "0")
                    }
                } else {
                    // For a course not yet ended, isStudentCanInRoomNow decides. When entry is
                    // open, bought courses go straight into the class, free ones are joined first,
                    // and others go to detail. When entry is closed, a bought course does nothing
                    // and others show detail.
                    if (bean.isStudentCanInRoomNow) {
                        if (bean.purchaseStatus == 1) {
                            openTicClass(bean.courseId)
                        }else if (bean.price == 0.0){
                            joinLiveCourse(bean)
                        } else {
                            openLiveDetail(bean, "0")
                        }
                    } else {
                        if (bean.purchaseStatus != 1) {
                            openLiveDetail(bean, "0")
                        }
                    }
                }
            }
            R.id.tvCourseDetail -> {
                openLiveDetail(bean, "0")
            }
        }
    }

    /**
     * Joins an ended free course on the server, then fetches its details to start the recording;
     * on failure only a toast shows.
     */
    private fun joinVideoCourse(course: LiveListBean.CoursesBean) {
        context?.also { context ->
            CommonUtils.request(context,LiveService::class.java,{
                it.getJoinCourse(course.courseId.toString())
            },{
                //入班成功
                loadLiveDetail(course.courseId)
            },{showToast("数据错误请重试")})
        }
    }

    /**
     * Joins a free live course, then opens the class; isAdded keeps the fragment from starting an
     * activity after it has left its activity during the request.
     */
    private fun joinLiveCourse(course: LiveListBean.CoursesBean) {
        context?.also { context ->
            CommonUtils.request(context,LiveService::class.java,{
                it.getJoinCourse(course.courseId.toString())
            },{
                //入班成功
                if (isAdded) openTicClass(course.courseId)
            },{showToast("数据错误请重试")})

        }
    }

    /**
     * Fetches the course info and starts the recording player with the teacher name, avatar and
     * video URL from it.
     */
    private fun loadLiveDetail(id: Int) {
        context?.also { ctx ->
            CommonUtils.request(ctx,LiveService::class.java,{
                it.getCourseInfo(id.toString())
            },{

                context?.also { current ->
                    CommonUtils.runSafely(current){
                        val teacherName = it.teacherName
                        val avater = it.teacherProfilePicUrl
                        val videoUrl = it.recordResourseUrl
                        // An empty recording URL means there is no video yet: a toast shows and
                        // nothing opens.
                        if (videoUrl.isNullOrEmpty()) {
                            showToast("视频正在上传中，请稍后再来哦~")
                            return@runSafely
                        }
                        // Closes any floating live room window before the player starts.
                        val close = Intent(
                            LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
                        close.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
                        LocalBroadcastUtils.sendLocalBroadcast(context, close)
                        val intent =
                            Intent(activity, SuperPlayerActivity::class.java)
                        intent.putExtra("courseId", id.toString())
                        intent.putExtra("avatar", avater)
                        intent.putExtra("name", teacherName)
                        intent.putExtra("videoUrl", videoUrl)
                        startActivity(intent)
                        // The analytics event is sent after the launch; a JSON error is only
                        // logged and does not undo playback.
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("source", "0")
                            AnalyticsTracker.trackWithProperties("livePlayBack", jsonObject)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

            },{
                showToast("数据错误请重试")
            })

        }
    }

    /**
     * Closes floating player windows before entering the class; the course id is sent as a string.
     */
    private fun openTicClass(id: Int) {
        val close = Intent(
            SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
        close.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All)
        LocalBroadcastUtils.sendLocalBroadcast(context, close)
        val intent =
            Intent(activity, TICClassMainActivity::class.java)
        intent.putExtra("COURSEID", id.toString()) //填写所需的课程id
        intent.putExtra("SOURCE", "0")
        startActivity(intent)

    }

    private fun openLiveDetail(course: LiveListBean.CoursesBean, source: String) {
        val intent =
            Intent(activity, LiveDetailActivity::class.java)
        intent.putExtra("title", course.name)
        intent.putExtra("status", course.status)
        intent.putExtra("courseId", course.courseId)
        intent.putExtra("source", source)
        intent.putExtra("shareurl", shareUrl)
        intent.putExtra(WebViewActivity.urlKey(),
            selfWebviewUrl + "?version=112&courseId=${course.courseId}&webview=1&liveorigin=$source")
        startActivity(intent)
    }

    /**
     * Plays a recording from the list bean alone, with no request, unlike loadLiveDetail.
     */
    private fun openRecordPlayback(courseBean: LiveListBean.CoursesBean) {
        if (courseBean.recordResourseUrl.isNullOrEmpty()) {
            showToast("视频正在上传中，请稍后再来哦~")
            return
        }
        val close = Intent(
            LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
        close.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
        LocalBroadcastUtils.sendLocalBroadcast(context, close)
        val intent =
            Intent(activity, SuperPlayerActivity::class.java)
        intent.putExtra("courseId", courseBean.courseId.toString())
        // Teacher extras come from the first teacherSetting entry and are left out when that list
        // is empty.
        if (courseBean.teacherSetting.size > 0) {
            intent.putExtra("avatar", courseBean.teacherSetting[0].profilePicUrl)
            intent.putExtra("name", courseBean.teacherSetting[0].name)
        }

        intent.putExtra("videoUrl", courseBean.recordResourseUrl)
        startActivity(intent)
        try {
            val jsonObject = JSONObject()
            jsonObject.put("source", "0")
            AnalyticsTracker.trackWithProperties("livePlayBack", jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun getScreenUrl(): String {
        // Screen URL that the analytics SDK reports for this page.
        return "jingxiaoai://page/anotherAiCourse"
    }

    override fun getTrackProperties(): JSONObject {
        // The backslash keeps the dollar sign literal in the Kotlin string, so the key sent is
        // $title.
        return JSONObject().put("\$title","我的课程-AI课")
    }

}
