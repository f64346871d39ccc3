/*
 * Loads course cards into a list and shows one of four states for it: loading, error, empty or the
 * list itself. onViewCreated attaches a LoadSir service to the list and wires retry and
 * pull-to-refresh to getData, then builds the adapter. onResume calls getData, which runs after
 * onViewCreated in the normal lifecycle, so the lateinit load service is ready by then. getData
 * fetches the main page info through CommonUtils. Both of its callbacks move to the UI thread,
 * stop the refresh spinner and pick a state. For screen tracking the fragment reports a fixed URL
 * and title.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.entity.BoutiqueCourseBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseAiWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseBoutiqueAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import kotlinx.android.synthetic.main.fragment_course_boutique.*
import org.json.JSONObject

class CourseBoutiqueFragment : Fragment(), ScreenAutoTracker {
    /**
     * Assigned only in onViewCreated; any show* call made before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadService: LoadService<*>
    var adapter: CourseBoutiqueAdapter? = null
        private set
    /**
     * Starts empty and is handed to the adapter when the list is built, so the list shows no rows
     * until the first successful load.
     */
    private val cards: ArrayList<BoutiqueCourseBean.CardsInfoBean> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_course_boutique, container, false)
    }


    private fun setupRecycler() {
        rcy_boutique.layoutManager = LinearLayoutManager(context)
        adapter = CourseBoutiqueAdapter(R.layout.item_boutique_course, cards)
        rcy_boutique.adapter = adapter
        // Fires on child-view clicks, not whole-item clicks, and opens the tapped card's h5Url in
        // the AI course web view.
        adapter?.setOnItemChildClickListener { adapter, _, position ->
            val bean = adapter.data[position] as BoutiqueCourseBean.CardsInfoBean
            startActivity(
                Intent(context, CourseAiWebViewActivity::class.java).putExtra(
                    WebViewActivity.urlKey,
                    bean.h5Url
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so coming back from the web view reloads the list and briefly
        // shows the loading state again.
        getData()
    }

    private fun getData() {
        showLoading()

        CommonUtils.request(
            context,
            CourseAllService::class.java,
            {
                it.mainPageInfo
            },
            { bean ->
                CommonUtils.runOnUi(
                    context
                ) {
                    // The response can arrive after the view is gone, when synthetic lookups such
                    // as swipe_refresh_layout would be null, so the callback stops here.
                    if (view == null) return@runOnUi
                    swipe_refresh_layout.isRefreshing = false
                    // An empty cardsInfo shows the empty page and leaves the adapter's earlier
                    // rows in place underneath.
                    if (bean.cardsInfo.isEmpty()) {
                        showEmpty()
                    } else {
                        showSuccess()
                        adapter?.setNewData(bean.cardsInfo)
                    }
                }
            },
            {
                CommonUtils.runOnUi(
                    context
                ) {
                    if (view == null) return@runOnUi
                    // Cleared on failure too, otherwise a pull-to-refresh that fails would keep
                    // spinning.
                    swipe_refresh_layout.isRefreshing = false
                    showError()
                }
            }
        )
    }

    override fun getScreenUrl(): String {
        return "jingxiaoai://page/courseAiCourse"
    }

    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        // The dollar sign is escaped so the key sent is the literal "$title".
        properties.put("\$title", "课程页-AI课列表")
        return properties
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The service wraps rcy_boutique and starts on the loading page; the register lambda runs
        // getData when the user taps a state page to retry.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback(R.layout.empty_course_load))
            .setDefaultCallback(LoadingCallback::class.java)
            .build().register(rcy_boutique) {
                getData()
            }
        swipe_refresh_layout.setOnRefreshListener {
            getData()
        }
        setupRecycler()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * 显示加载页面
     */
    private fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    /**
     * 显示成功页面
     */
    private fun showSuccess() {
        loadService.showSuccess()
    }

    /**
     * 显示错误页面
     */
    private fun showError() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    /**
     * 显示空数据页面
     */
    private fun showEmpty() {
        loadService.showCallback(EmptyCallback::class.java)
    }
}
