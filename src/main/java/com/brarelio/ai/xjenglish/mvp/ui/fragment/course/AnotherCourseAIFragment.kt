/*
 * Shows the user's public AI courses in a sectioned list filled from a network request.
 * onViewCreated registers LoadSir around the RecyclerView and calls getData. getData shows the
 * loading state, posts a multipart form through CourseAllService, and on success rebuilds the
 * shared sections list into headed groups of in-progress and finished courses before notifying the
 * single adapter. Tapping a course opens either the study home or a web detail page, depending on
 * whether it is bought. Failures show the error state, and tapping that state retries.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.entity.AnotherCourseAIBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseAIListSection
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAiWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseAISectionAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.AnotherCourseEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

/**
@description 我的课程 公开课AI fragment
 */
class AnotherCourseAIFragment : Fragment(), ScreenAutoTracker {

    /**
     * Created on the first successful load and reused on later loads.
     */
    var adapter : CourseAISectionAdapter? = null

    /**
     * Flattened rows for the adapter: a header row followed by its courses, for each non-empty
     * group.
     */
    val sections = ArrayList<CourseAIListSection>()

    /**
     * Assigned in onViewCreated before the first getData call, so the show helpers throw if they
     * run earlier.
     */
    lateinit var mLoadService: LoadService<*>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_another_course_ai, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(AnotherCourseEmptyCallback())
            .build()
        // The lambda is LoadSir's reload hook, so tapping a callback screen such as the error
        // state calls getData again.
        mLoadService = loadSir.register(requireView().findViewById<RecyclerView>(R.id.rcy_ai_another)) {
            getData()
        }
        getData()
    }

    private fun getData(){
        showLoading()
        // The first lambda builds the call with the form field type set to 1. The second and third
        // handle success and failure, running their view work through runOnContext.
        CommonUtils.request(context, CourseAllService::class.java, {
            val formBody: RequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", "1")
                .build()
            it.getMyCourses(formBody)
        }, { s ->
            CommonUtils.runOnContext(context) {
                // The response can arrive after the view is destroyed, and returning here keeps
                // requireView from throwing.
                if (getView() == null) return@runOnContext
                showContent()
                // Serializing the untyped response and parsing it back converts it into
                // AnotherCourseAIBean.
                val bean = Gson().fromJson(Gson().toJson(s), AnotherCourseAIBean::class.java)
                requireView().findViewById<RecyclerView>(R.id.rcy_ai_another).layoutManager = LinearLayoutManager(context)
                // Clearing first keeps a retry from appending duplicate rows. For example, 2
                // learning and 0 finished courses give 3 rows: one header and two items.
                sections.clear()
                if (bean.learningCourses.size > 0) {
                    sections.add(CourseAIListSection(true, "最近学习"))
                    for (courseX in bean.learningCourses) {
                        sections.add(CourseAIListSection(courseX))
                    }
                }
                if (bean.finishedCourses.size > 0) {
                    sections.add(CourseAIListSection(true, "已结束"))
                    for (courseX in bean.finishedCourses) {
                        sections.add(CourseAIListSection(courseX))
                    }
                }
                // Later loads keep this adapter and rely on notifyDataSetChanged below to redraw.
                if (adapter == null) {
                    adapter = CourseAISectionAdapter(R.layout.item_ai_course, R.layout.section_rcy_header, sections, false)
                }
                requireView().findViewById<RecyclerView>(R.id.rcy_ai_another).adapter = adapter
                // A fresh empty view is inflated on each load. Its button opens the main screen
                // with a home_jump_detail extra of 25.
                val view = View.inflate(context, R.layout.another_course_empty, null)
                adapter?.setEmptyView(view)
                view.findViewById<TextView>(R.id.tv_to_buy_ai).setOnClickListener {
                    startActivity(Intent(context, MainActivity2::class.java).putExtra("home_jump_detail", "25"))
                }
                adapter?.notifyDataSetChanged()
                // The listener is set again on every load, replacing the previous one. The
                // position indexes the adapter's data, and that row's t holds the course.
                adapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, _: View?, position: Int ->
                    val courseX = (adapter.data[position] as CourseAIListSection).t
                    // Bought courses open the study home by courseId. Others open the course
                    // detail web page with courseId in the query and source 4.
                    startActivity(
                        if (courseX.isBought) {
                            Intent(context, AiStudyHomeActivity::class.java)
                                .putExtra("courseId", courseX.courseId)
                                .putExtra(AiStudyHomeActivity.SOURCE_KEY, AiStudyHomeActivity.VALUE_THREE)
                        } else {
                            Intent(context, CourseAiWebViewActivity::class.java)
                                .putExtra(WebViewActivity.urlKey, Uri.parse("https://app.example/live/h5/spoken/courseDetails").buildUpon()
                                    .appendQueryParameter("webview", "1")
                                    .appendQueryParameter("courseId", "" + courseX.courseId)
                                    .appendQueryParameter("source","4")
                                    .toString())
                        }
                    )
                }
            }
        }, { throwable ->
            CommonUtils.runOnContext(context) {
                // Any failure switches to the error screen, and tapping it retries through the
                // reload hook.
                showError()
            }
        })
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
     * Screen address and title reported to the analytics tracker for this page.
     */
    override fun getScreenUrl(): String {
        return "exampleapp://page/anotherLiveCourse"
    }

    override fun getTrackProperties(): JSONObject? {
        return JSONObject().put("\$title", "我的课程-公开课")
    }
}
