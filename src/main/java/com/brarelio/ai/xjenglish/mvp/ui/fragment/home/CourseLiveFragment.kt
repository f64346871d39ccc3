/*
 * Shows a paged list of public live courses in a RecyclerView wrapped by a LoadSir loading/error
 * view and a swipe-refresh layout. Page 1 is requested on every resume, on swipe and on LoadSir
 * reload; later pages come from the adapter's load-more listener and are de-duplicated by
 * courseId. Every list response also overwrites shareUrl and selfWebviewUrl, and the detail-page
 * URL is built from the latter. Tapping an item's status button chooses replay, classroom entry, a
 * server join request or the detail page, based on status, purchase state and price.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.app.utils.mtoast
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runOnUiThread
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.LiveDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.LiveAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_course_live.*

import org.json.JSONException
import org.json.JSONObject

/**
 * 课程直播所有课程列表页（公开课列表）
 */
class CourseLiveFragment : Fragment(), ScreenAutoTracker {
    /**
     * Registered around rcy_course in onViewCreated; being lateinit, any use before that throws.
     */
    lateinit var loadService: LoadService<*>
    var adapter: LiveAdapter? = null
    private var disposable: Disposable? = null
    /**
     * Overwritten by each successful list response, both page 1 and later pages.
     */
    var shareUrl: String = ""
    /**
     * Base of the detail-page URL built in openCourseDetail; it is empty until a list response
     * arrives.
     */
    var selfWebviewUrl: String = ""
    /**
     * All courses loaded so far, page 1 first; loadMoreData checks it to drop duplicates.
     */
    val courses = arrayListOf<LiveListBean.CoursesBean>()
    /**
     * Scratch buffer that each load-more call clears and refills before the new courses are
     * appended.
     */
    val newCourses = arrayListOf<LiveListBean.CoursesBean>()
    /**
     * Next page to request: loadData resets it to 1, and each successful page-1 load or non-empty
     * load-more adds one.
     */
    var page = 1
    val pageSize = 15

    /**
     * Plays the replay straight from the list item's URL; an empty or null URL only shows an
     * "uploading" toast.
     */
    private fun playRecord(bean: LiveListBean.CoursesBean) {
        if (bean.recordResourseUrl == null || bean.recordResourseUrl.isEmpty()) {
            showToast("视频正在上传中，请稍后再来哦~")
        } else {
            // Tells live-room floating windows to close before the player opens.
            LocalBroadcastUtils.sendLocalBroadcast(context, Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE).putExtra(
                LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All))
            val intent = Intent(activity, SuperPlayerActivity::class.java)
            intent.putExtra("courseId", bean.courseId.toString())
            // Only the first teacher's avatar and name are passed; with no teachers these extras
            // are left out.
            if (bean.teacherSetting.size > 0) {
                intent.putExtra("avatar", bean.teacherSetting[0].profilePicUrl)
                intent.putExtra("name", bean.teacherSetting[0].name)
            }
            intent.putExtra("videoUrl", bean.recordResourseUrl)
            startActivity(intent)
            // A JSONException while building the analytics properties is only printed, so it never
            // blocks playback.
            try {
                val jsonObject = JSONObject()
                jsonObject.put("source", "0")
                AnalyticsTracker.trackWithProperties("livePlayBack", jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens the detail page; e.g. courseId 42 and isMine "0" append
     * "?version=112&courseId=42&webview=1&liveorigin=0" to selfWebviewUrl. courseId goes in as an
     * Int here but as a String in the other intents.
     */
    private fun openCourseDetail(bean: LiveListBean.CoursesBean, isMine: String) {
        val intent = Intent(activity, LiveDetailActivity::class.java)
        intent.putExtra("courseId", bean.courseId)
        intent.putExtra(WebViewActivity.getUrlKey(),
            "$selfWebviewUrl?version=112&courseId=${bean.courseId}&webview=1&liveorigin=$isMine")
        startActivity(intent)
    }

    /**
     * Used only for page 1: replaces the stored list, hands the new list to the adapter and moves
     * LoadSir to its success state.
     */
    private fun showCourses(list: List<LiveListBean.CoursesBean>) {
        loadService.showSuccess()
        courses.clear()
        courses.addAll(list)
        adapter?.setNewData(list)
    }

    /**
     * For free live courses: the server join request must succeed before the classroom opens; a
     * failure only shows a toast.
     */
    private fun joinCourse(bean: LiveListBean.CoursesBean) {
        context?.let {
            it.request(LiveService::class.java,
                { service -> service.getJoinCourse(bean.courseId.toString()) },
                { startClassMain(bean.courseId) },
                { _ -> showToast("数据错误请重试") })
        }
    }

    /**
     * Mirror of playRecord: it closes the player's floating windows before entering the live
     * classroom, and it passes the id as a String.
     */
    private fun startClassMain(courseId: Int) {
        LocalBroadcastUtils.sendLocalBroadcast(context, Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE).putExtra(
            SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All))
        val intent = Intent(activity, TICClassMainActivity::class.java)
        intent.putExtra("COURSEID", courseId.toString())
        intent.putExtra("SOURCE", "0")
        startActivity(intent)
    }

    /**
     * For free ended courses: after joining, it fetches the course info to get the replay URL,
     * instead of using the list item.
     */
    private fun joinVideo(bean: LiveListBean.CoursesBean) {
        context?.let {
            it.request(LiveService::class.java,
                { service -> service.getJoinCourse(bean.courseId.toString()) },
                { fetchLiveDetail(bean.courseId) },
                { _ -> showToast("数据错误请重试") })
        }
    }

    /**
     * When the fragment is detached, context is null and the message is dropped.
     */
    private fun showToast(msg: String) {
        context?.mtoast(msg)
    }

    /**
     * Teacher and video data come from the server's course info; the same empty-URL rule as
     * playRecord applies. The result is handled on the UI thread before any view or intent work.
     */
    private fun fetchLiveDetail(courseId: Int) {
        context?.let {
            it.request(LiveService::class.java,
                { service -> service.getCourseInfo(courseId.toString()) },
                { detail ->
                    context?.runOnUiThread {
                        if (detail.recordResourseUrl == null || detail.recordResourseUrl.isEmpty()) {
                            showToast("视频正在上传中，请稍后再来哦~")
                        } else {
                            val lecturer = detail.teacherName
                            val avatar = detail.teacherProfilePicUrl
                            val videoUrl = detail.recordResourseUrl
                            LocalBroadcastUtils.sendLocalBroadcast(
                                context, Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE).putExtra(
                                    LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All
                                )
                            )
                            val intent = Intent(activity, SuperPlayerActivity::class.java)
                            intent.putExtra("courseId", courseId.toString())
                            intent.putExtra("avatar", avatar)
                            intent.putExtra("name", lecturer)
                            intent.putExtra("videoUrl", videoUrl)
                            startActivity(intent)
                            try {
                                val jsonObject = JSONObject()
                                jsonObject.put("source", "0")
                                AnalyticsTracker.trackWithProperties("livePlayBack", jsonObject)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                },
                { _ -> showToast("数据错误请重试") })
        }
    }

    /**
     * Builds the adapter over courses, then binds it and switches load-more off while the first
     * page doesn't fill the screen. The load-more listener is tied to rcy_course.
     */
    private fun setupRecyclerView() {
        rcy_course.layoutManager = LinearLayoutManager(context)
        adapter = LiveAdapter(R.layout.item_rcy_live, courses)
        adapter?.apply {
            bindToRecyclerView(rcy_course)
            disableLoadMoreIfNotFullPage()
        }
        rcy_course.adapter = adapter
        adapter?.notifyDataSetChanged()
        adapter!!.setOnLoadMoreListener({ loadMoreData() }, rcy_course)
        // Routing example: status 5, purchaseStatus 0 and price 0.00 lead to joinVideo, then the
        // join request, then fetchLiveDetail, then the player. Price is matched by exact double
        // equality with 0.00.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as LiveListBean.CoursesBean
            when (view.id) {
                R.id.text_living -> {
                    AnalyticsTracker.trackEvent("liveList")
                    if (bean.status == 5) {// 已结束
                        if (bean.purchaseStatus == 1) {// 已购买，回放
                            playRecord(bean)
                        } else if (bean.price == 0.00) {// 免费，回放
                            joinVideo(bean)
                        } else {
                            openCourseDetail(bean, "0")
                        }
                    } else if (bean.isStudentCanInRoomNow()) {// 进行中
                        if (bean.purchaseStatus == 1) {
                            startClassMain(bean.courseId)
                        } else if (bean.price == 0.00) {// 免费
                            joinCourse(bean)
                        } else {// 进行中、未购买
                            openCourseDetail(bean, "0")
                        }
                    } else {// 未结束、未开始
                        if (bean.purchaseStatus == 1) {
                            // 已购买但还不能进入，不做处理
                        } else {// 未购买
                            openCourseDetail(bean, "0")
                        }
                    }
                }
                // An avatar tap always opens the detail page, whatever the course status.
                R.id.img_teacher_avter -> openCourseDetail(bean, "0")
            }
        }
    }

    /**
     * A full reload: it turns load-more back on, since loadMoreEnd may have stopped it, and
     * restarts from page 1.
     */
    private fun loadData() {
        adapter?.setEnableLoadMore(true)
        page = 1
        context?.let {
            it.request(LiveService::class.java,
                { service -> service.getCoursesList(pageSize, page) },
                { bean ->
                    context?.runOnUiThread {
                        // A response can arrive after the view is destroyed; the synthetic view
                        // properties below need a live view.
                        if (view == null) return@runOnUiThread
                        swipe_refresh_layout.isRefreshing = false
                        shareUrl = bean.shareUrl
                        selfWebviewUrl = bean.selfWebviewUrl
                        showCourses(bean.courses)
                        // After page 1 succeeds, the next load-more asks for page 2.
                        page++
                    }
                },
                { _ ->
                    context?.runOnUiThread {
                        if (view == null) return@runOnUiThread
                        swipe_refresh_layout.isRefreshing = false
                        // Shows the error view; tapping it runs the reload lambda registered in
                        // onViewCreated, which calls loadData again.
                        loadService.showCallback(ErrorCallback::class.java)
                    }
                })
        }
    }

    /**
     * Appends the next page; an empty page marks the end, and a failure only flags load-more as
     * failed.
     */
    private fun loadMoreData() {
        context?.let {
            it.request(LiveService::class.java,
                { service -> service.getCoursesList(pageSize, page) },
                { bean ->
                    context?.runOnUiThread {
                        if (bean.courses.isEmpty()) {
                            adapter?.loadMoreEnd()
                        } else {
                            shareUrl = bean.shareUrl
                            selfWebviewUrl = bean.selfWebviewUrl
                            newCourses.clear()
                            newCourses.addAll(bean.courses)
                            // Drops courses already shown, e.g. if course 15 ends page 1 and
                            // begins page 2, it is skipped here.
                            newCourses.removeAll { n -> courses.any { it.courseId == n.courseId } }
                            courses.addAll(newCourses)
                            adapter?.addData(newCourses)
                            adapter?.loadMoreComplete()
                            // The page counter still advances when every course on the page was a
                            // duplicate.
                            page++
                        }
                    }
                },
                { _ -> adapter?.loadMoreFail() })
        }
    }

    /**
     * Page identifier reported by the analytics SDK for this screen.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/courseLiveCourse"
    }

    override fun getTrackProperties(): org.json.JSONObject {
        val jsonObject = JSONObject()
        // The escaped dollar gives the literal property key "$title".
        jsonObject.put("\$title", "课程页-公开课列表")
        return jsonObject
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_course_live, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The default callback is the loading view, so the list shows loading until showSuccess or
        // an error.
        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
        // The lambda is LoadSir's reload handler, called from the error view; the first load
        // itself comes from onResume.
        loadService = loadSir.register(rcy_course) {
            loadData()
        }
        setupRecyclerView()
        swipe_refresh_layout.setOnRefreshListener { loadData() }
    }

    /**
     * Each resume throws away all loaded pages and reloads page 1.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
