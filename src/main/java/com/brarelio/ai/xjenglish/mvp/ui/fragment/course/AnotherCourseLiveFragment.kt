/*
 * Shows the user's courses in a sectioned list and sends each tap to playback, the live class, a
 * join request or a detail page. loadData runs from onResume, from pull-to-refresh and from the
 * LoadSir reload listener, and its result feeds showCourses. The sections list is shared with the
 * adapter, so it is rebuilt in place. onViewCreated must run before loadData because it creates
 * mLoadService and the adapter. For an unpurchased free replay, showVideo first joins the course
 * and then loadLiveDetail fetches the recording before the player starts.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runInContext
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseLiveSection
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.SelfCoursesListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.LiveDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseLiveSectionAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.AnotherCourseEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver

import kotlinx.android.synthetic.main.fragment_another_course_live.*

import okhttp3.MultipartBody

import org.json.JSONException
import org.json.JSONObject

class AnotherCourseLiveFragment : Fragment(), ScreenAutoTracker{

    /**
     * Backing list given to the adapter in setupRecycler; showCourses clears and refills this same
     * instance and then passes it again through setNewData.
     */
    private var sections: ArrayList<CourseLiveSection> = arrayListOf()
    /**
     * Overwritten by each non-empty response in loadData and forwarded as the shareurl extra in
     * openLiveDetail.
     */
    var shareUrl = ""
    /**
     * Base address of the detail page; openLiveDetail appends its query parameters to this value.
     */
    var selfWebviewUrl = ""

    /**
     * Assigned in onViewCreated, so loadData or any show helper called before that would throw on
     * the lateinit access.
     */
    lateinit var mLoadService: LoadService<*>

    /**
     * Nullable, and every use goes through ?., so calls do nothing until setupRecycler creates it.
     */
    private var adapter: CourseLiveSectionAdapter? = null


    /**
     * Plays a recording the user already owns, using the URL carried on the list item. A null or
     * empty URL stops with a toast before anything is broadcast or started.
     */
    private fun playRecord(bean: LiveListBean.CoursesBean) {
        if (bean.recordResourseUrl == null || bean.recordResourseUrl.isEmpty()) {
            showToast("视频正在上传中，请稍后再来哦~")
            return
        }
        // A close-all request for floating live rooms is broadcast locally before the player
        // starts, the counterpart of openTicClass closing floating players.
        val liveIntent = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
        liveIntent.putExtra(
            LiveBroadcastReceiver.BROADCASTTYPE,
            LiveBroadcastReceiver.LiveRoom_Float_Close_All
        )
        LocalBroadcastUtils.sendLocalBroadcast(context, liveIntent)

        val intent = Intent(activity, SuperPlayerActivity::class.java)
        intent.putExtra("courseId", bean.courseId.toString())
        // Only the first teacher is passed; with an empty teacher list the avatar and name extras
        // are left out.
        if (bean.teacherSetting.size > 0) {
            intent.putExtra(
                "avatar",
                bean.teacherSetting[0].profilePicUrl
            )
            intent.putExtra(
                "name",
                bean.teacherSetting[0].name
            )
        }
        intent.putExtra("videoUrl", bean.recordResourseUrl)
        startActivity(intent)

        // JSONObject.put declares JSONException, so tracking is wrapped; a failure is only printed
        // and does not undo the playback already started.
        try {
            val liveProp = JSONObject()
            liveProp.put("source", "0")
            AnalyticsTracker.trackWithProperties("livePlayBack", liveProp)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * s goes both into the source extra and into the liveorigin parameter. Example: with
     * selfWebviewUrl "u", courseId 7 and s "0", the URL extra becomes
     * u?version=112&courseId=7&webview=1&liveorigin=0.
     */
    private fun openLiveDetail(bean: LiveListBean.CoursesBean, s: String) {
        val intent = Intent(activity,LiveDetailActivity::class.java)
        intent.putExtra("title", bean.name)
        intent.putExtra("status", bean.status)
        intent.putExtra("courseId", bean.courseId)
        intent.putExtra("source", s)
        intent.putExtra("shareurl", shareUrl)
        intent.putExtra(
            WebViewActivity.urlKey(),
            selfWebviewUrl + "?version=" + 112 + "&courseId=" + bean.courseId + "&webview=" + 1 + "&liveorigin=" + s
        )
        startActivity(intent)
    }

    /**
     * Splits the beans into two groups and keeps the server's order inside each: beans whose
     * status is not 5 come under a first header, and status-5 beans come under a second. Each
     * header is added only if its group has at least one bean. Example: statuses [1,5,2] give
     * header, 1, 2, header, 5.
     */
    private fun showCourses(list: List<LiveListBean.CoursesBean>) {
        mLoadService.showSuccess()
        sections.clear()
        for (bean in list) {
            val isEnd = bean.status == 5
            if (!isEnd) {
                sections.add(CourseLiveSection(bean))
            }
        }
        // The header goes in at index 0 after the loop, so the size check can tell whether any
        // non-status-5 bean was added.
        if (sections.size > 0) {
            sections.add(0, CourseLiveSection(true, "最近直播"))
        }

        // This pass only decides whether the second header is needed, and it stops at the first
        // status-5 bean.
        var haveAfter = false
        for (bean in list) {
            val isEnd = bean.status == 5
            if (isEnd) {
                haveAfter = true
                break
            }
        }
        if (haveAfter) {
            sections.add(CourseLiveSection(true, "已结束"))
        }
        for (bean in list) {
            val isEnd = bean.status == 5
            if (isEnd) {
                sections.add(CourseLiveSection(bean))
            }
        }
        adapter?.setNewData(sections)

    }

    /**
     * The id is passed as a string with source "0" after floating players are closed by local
     * broadcast.
     */
    private fun openTicClass(openCourseId: Int) {
        val liveIntent = Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
        liveIntent.putExtra(
            SuperPlayerBroadcastReceiver.BROADCASTTYPE,
            SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All
        )
        LocalBroadcastUtils.sendLocalBroadcast(context, liveIntent)

        val intent = Intent(activity, TICClassMainActivity::class.java)
        intent.putExtra("COURSEID", openCourseId.toString())
        intent.putExtra("SOURCE", "0")
        startActivity(intent)
    }

    /**
     * The join request must succeed before the class opens; a failure only shows a toast.
     */
    private fun joinCourse(bean: LiveListBean.CoursesBean) {
        context?.let { it.request(
                LiveService::class.java,
                { service -> service.getJoinCourse(bean.courseId.toString()) },
                {  openTicClass(bean.courseId)} ,
                {  showToast("数据错误请重试") }) }
    }

    /**
     * Uses the synthetic rcy_course, so it must run after the view exists; onViewCreated calls it.
     */
    private fun setupRecycler() {
        rcy_course.layoutManager = LinearLayoutManager(context)
        adapter = CourseLiveSectionAdapter(
            context,
            R.layout.item_rcy_live,
            R.layout.section_rcy_header,
            sections
        )
        adapter?.bindToRecyclerView(rcy_course)
        adapter?.disableLoadMoreIfNotFullPage()
        rcy_course.adapter = adapter
        adapter?.notifyDataSetChanged()

        // For tv_live, each branch that starts an action returns early. Every other tv_live case,
        // and any tap on ll_course_live_detail, falls through to openLiveDetail with source "0".
        // Taps on other view ids do nothing.
        adapter?.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { baseQuickAdapter, view, i ->
                val section = baseQuickAdapter.data[i] as CourseLiveSection
                val bean = section.t as LiveListBean.CoursesBean
                when (view.id) {
                    R.id.tv_live -> {
                        AnalyticsTracker.trackEvent("liveList")
                        // For status 5: an owned course plays the stored recording, a free course
                        // joins and then fetches the recording, and a priced unowned course
                        // reaches the detail page.
                        if(bean.status == 5){//回放
                            if (bean.purchaseStatus == 1){//已经购买
                                playRecord(bean)
                                return@OnItemChildClickListener
                            }else{
                                if(bean.price == 0.0){
                                    showVideo(bean)
                                    return@OnItemChildClickListener
                                }
                            }
                        }else{//直播
                            // In class time, an owned course opens the class, a free course joins
                            // first, and a priced unowned course goes to detail. Outside class
                            // time, an owned course does nothing and an unowned one goes to
                            // detail.
                            if (bean.isStudentCanInRoomNow){//上课时间
                                if (bean.purchaseStatus == 1){//已经购买
                                    openTicClass(bean.courseId)
                                    return@OnItemChildClickListener
                                }else{//没有购买
                                    if (bean.price == 0.0){//免费
                                        joinCourse(bean)
                                        return@OnItemChildClickListener
                                    }
                                }
                            }else{//不在上课时间
                                if (bean.purchaseStatus == 1){//已经购买
                                    return@OnItemChildClickListener
                                }
                            }
                        }
                    }
                    R.id.ll_course_live_detail -> {
                        // this child opens the detail page directly
                    }
                    else -> return@OnItemChildClickListener
                }
                openLiveDetail(bean,"0")
            }
    }

    /**
     * Used for free, unpurchased status-5 courses. The join call must succeed before
     * loadLiveDetail runs, and a failure shows a toast.
     */
    private fun showVideo(bean: LiveListBean.CoursesBean){
        context?.let {
            it.request(
                LiveService::class.java,
                { service -> service.getJoinCourse(bean.courseId.toString()) },
                {
                    loadLiveDetail(bean.courseId)
                },
                { showToast("数据错误请重试") }
            )
        }
    }

    /**
     * Fetches the course info and plays its recording. The teacher and URL come from this
     * response, not from the list item. The success handler runs only while a context is still
     * attached.
     */
    private fun loadLiveDetail(courseId: Int){
        context?.let {
            it.request(
                LiveService::class.java,
                { service -> service.getCourseInfo(courseId.toString()) },
                { response ->
                    context?.let { it.runInContext({
                        // Same rule as playRecord: a null or empty URL shows the upload toast
                        // instead of starting playback.
                        if(response.recordResourseUrl != null && response.recordResourseUrl.isNotEmpty()){
                            val liveIntent = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
                            liveIntent.putExtra(
                                LiveBroadcastReceiver.BROADCASTTYPE,
                                LiveBroadcastReceiver.LiveRoom_Float_Close_All
                            )
                            LocalBroadcastUtils.sendLocalBroadcast(context, liveIntent)
                            val teacherName = response.teacherName
                            val teacherProfilePicUrl = response.teacherProfilePicUrl
                            val resourseUrl = response.recordResourseUrl
                            val intent = Intent(activity, SuperPlayerActivity::class.java)
                            intent.putExtra("courseId", courseId.toString())
                            intent.putExtra("avatar", teacherProfilePicUrl)
                            intent.putExtra("name", teacherName)
                            intent.putExtra("videoUrl", resourseUrl)
                            startActivity(intent)
                            try {
                                val liveProp = JSONObject()
                                liveProp.put("source", "0")
                                AnalyticsTracker.trackWithProperties("livePlayBack", liveProp)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }else{
                            showToast("视频正在上传中，请稍后再来哦~")
                        }
                    }) }
                },
                { showToast("数据错误请重试") }
            )
        }

    }

    /**
     * Skipped silently when the fragment has no context, for example after it is detached.
     */
    private fun showToast(content: String) {
        context?.let { it.showToast(content) }
    }

    private fun showEmpty() {
        mLoadService.showCallback(AnotherCourseEmptyCallback::class.java)
    }

    private fun showLoading() {
        mLoadService.showCallback(LoadingCallback::class.java)
    }

    private fun showContent() {
        mLoadService.showSuccess()
    }

    private fun showError() {
        mLoadService.showCallback(ErrorCallback::class.java)
    }

    /**
     * Shows the loading layer and then requests courses with form field type "0". The response is
     * serialised and parsed again by Gson into SelfCoursesListBean, so the mapping depends only on
     * JSON field names. Both success and failure stop the swipe refresh indicator.
     */
    private fun loadData() {
        showLoading()
        context?.let {
            it.request(
                CourseAllService::class.java,
                { service ->
                    service.getMyCourses(
                        MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("type", "0").build() ) },
                { response ->
                    context?.let { it.runInContext({
                        val myCourses = Gson().fromJson(
                            Gson().toJson(response),
                            SelfCoursesListBean::class.java
                        )
                        swipe_refresh_layout.isRefreshing = false
                        // An empty list shows the empty layer and wires its tv_retry view to open
                        // MainActivity2 with home_jump_detail "24". The sections from an earlier
                        // load stay in the adapter, hidden behind that layer.
                        if (myCourses.myCourses.isEmpty()) {
                            showEmpty()
                            mLoadService.loadLayout.findViewById<TextView>(R.id.tv_retry)
                                .setOnClickListener {
                                    startActivity(
                                        Intent(
                                            context,
                                            MainActivity2::class.java
                                        )
                                            .putExtra("home_jump_detail", "24")
                                    )
                                }
                        } else {
                            // The URLs are stored before showCourses, so later taps build intents
                            // from this response's values.
                            showContent()
                            shareUrl = myCourses.shareUrl
                            selfWebviewUrl = myCourses.selfWebviewUrl
                            showCourses(myCourses.myCourses)
                        }
                    }) }
                },
                {
                    context?.let { it.runInContext({
                        swipe_refresh_layout.isRefreshing = false
                        showError()
                    }) }
                }
            )
        }

    }

    /**
     * Page identifier reported through the ScreenAutoTracker interface.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/anotherAiCourse"
    }

    /**
     * Declared to throw because JSONObject.put can; the escaped dollar sign keeps the key a
     * literal "$title".
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("\$title", "我的课程-AI课")
        return properties
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_another_course_live, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reloads on every resume, so returning from the player or class screens refreshes both the
     * list and the stored URLs.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Registers LoadSir on rcy_course so the loading, error and empty layers replace the list. Its
     * reload listener and the swipe listener both call loadData. This runs before onResume, so
     * mLoadService exists by the first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(AnotherCourseEmptyCallback())
            .build()
            .register(
                rcy_course,
                Callback.OnReloadListener { loadData() }
            )
        swipe_refresh_layout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener{ loadData() })
        setupRecycler()
    }
}
