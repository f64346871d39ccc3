/*
 * Shows AI courses grouped into sections, loaded from a course service, with a LoadSir wrapper
 * over the RecyclerView that switches between loading, error, empty and content views.
 * onViewCreated sets up that wrapper and pull-to-refresh, and onResume, pull-to-refresh and the
 * wrapper's reload action all call loadData. Each successful response rebuilds the flat sections
 * list and installs a fresh adapter. Tapping an item child opens the study home for a bought
 * course, or a web page built from the response's h5Url for one not bought. Screen and lifecycle
 * events are also reported to the analytics SDK.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseAIListSection
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAiWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseAISectionAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONException
import org.json.JSONObject

class CourseAIFragment : Fragment(), ScreenAutoTracker {

    var adapter: CourseAISectionAdapter? = null
    /**
     * Reused across loads and cleared before each rebuild, so repeated refreshes don't stack
     * duplicate rows.
     */
    val sections = arrayListOf<CourseAIListSection>()

    /**
     * Assigned in onViewCreated; loadData calls showLoading first, so calling it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mLoadService: LoadService<*>

    private fun loadData() {
        showLoading()

        // The second lambda handles a response and the third a failure; both stop the
        // swipe-refresh spinner before choosing which state view to show.
        CommonUtils.requestData(context, CourseAllService::class.java,
            { it.courseList }, {
                CommonUtils.callWithContext(context) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                    // An empty list shows the empty view and leaves the sections and adapter from
                    // any earlier load untouched.
                    if (it.courseList.isEmpty()) {
                        showEmpty()
                    } else {
                        showSuccess()

                        sections.clear()
                        requireView().findViewById<RecyclerView>(R.id.rcy_ai).layoutManager = LinearLayoutManager(context)
                        for (t in it.courseList) {
                            // Each group adds one header row with its name, then one row per
                            // course. For example, groups with 2 and 3 courses give 7 rows:
                            // header, 2 courses, header, 3 courses.
                            sections.add(CourseAIListSection(true, t.name))
                            val courses = t.courses

                            for (cc in courses) {
                                sections.add(CourseAIListSection(cc))
                            }
                        }

                        // A new adapter is built on every successful load, so the click listener
                        // below is attached again each time.
                        adapter = CourseAISectionAdapter(R.layout.item_ai_course, R.layout.section_rcy_header_home, sections, true)
                        requireView().findViewById<RecyclerView>(R.id.rcy_ai).adapter = adapter

                        adapter?.setOnItemChildClickListener { adapter, view, position ->
                            val item = adapter.data[position] as CourseAIListSection

                            // Bought courses open the study home with the course id and a source
                            // value; all others open the web view.
                            val intent = if (item.t.isBought) {
                                Intent(context, AiStudyHomeActivity::class.java)
                                    .putExtra("courseId", item.t.courseId)
                                    .putExtra(AiStudyHomeActivity.SOURCE_KEY, AiStudyHomeActivity.VALUE_FIVE)
                            } else {
                                Intent(context, CourseAiWebViewActivity::class.java)
                                    .putExtra(WebViewActivity.urlKey(), Uri.parse(it.h5Url).buildUpon()
                                        .appendQueryParameter("webview", "1")
                                        .appendQueryParameter("courseId",item.t.courseId.toString())
                                        .appendQueryParameter("source", "0")
                                        .toString())

                            }

                            startActivity(intent)
                        }
                    }
                }
            }, {
            CommonUtils.callWithContext(context) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                showError()
            }
        })
    }

    private fun showLoading() {
        mLoadService.showCallback(LoadingCallback::class.java)
    }

    private fun showSuccess() {
        mLoadService.showSuccess()
    }

    private fun showError() {
        mLoadService.showCallback(ErrorCallback::class.java)
    }

    private fun showEmpty() {
        mLoadService.showCallback(EmptyCallback::class.java)
    }

    /**
     * The screen identifier the analytics auto tracker records for this page.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/courseAiCourse"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        // The escaped dollar makes the key the literal "$title".
        properties.put("\$title", "课程页-AI课列表")
        return properties
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_course_ai, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back from a course screen refreshes the list, for
        // example after a purchase.
        loadData()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wraps the RecyclerView so the state views replace it; loading is shown first, and the
        // trailing lambda reloads when a state view asks for a retry.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback(R.layout.empty_course_load))
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(requireView().findViewById<RecyclerView>(R.id.rcy_ai)) {
                loadData()
            }

        // A pull starts a reload; the spinner is cleared only when the request's success or
        // failure callback runs.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            loadData()
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
