/*
 * Shows the camp classes returned by CourseService for the curriculum id passed in the launch
 * intent, inside a scroll view whose loading and error states are switched by LoadSir. A
 * CourseLearnStatusReceiver is built with this activity as its FlagCallback, registered in
 * initData and unregistered in onDestroy. onToggle stores its flag in needReload, onResume reloads
 * when the flag is set, and onPause clears it. Each successful load replaces the list, rebuilds
 * the adapter and reattaches the click handler, so earlier adapter state is not kept.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.course

import android.content.Intent
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClasses
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CampAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.receiver.CourseLearnStatusReceiver
import com.brarelio.ai.xjenglish.receiver.FlagCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

class TimeTableActivity : TitleActivity(), FlagCallback {

    var campAdapter: CampAdapter? = null
    private var needReload = false

    var campClasses = arrayListOf<CampClasses>()

    lateinit var loadService: LoadService<*>

    /**
     * Starts at -1 but initData overwrites it before the first request, with 0 if the intent lacks
     * the extra.
     */
    var campClassIdForLearn: Int? = -1
        private set

    private val learnStatusReceiver = CourseLearnStatusReceiver(this)

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_time_table, null)
    }

    override fun onToggle(flag: Boolean) {
        this.needReload = flag
    }

    override fun initData() {
        CourseLearnStatusReceiver.register(this, learnStatusReceiver)
        // A missing extra yields 0, and that 0 is sent unchanged to getCampClassesList.
        campClassIdForLearn = intent.getIntExtra(StudyHomeActivity.StudyHomeExtras.curriculumIdKey, 0)
        // loadService must be assigned before the loadData call below, because showLoading reads
        // this lateinit property and would throw if it were unset. Tapping the error view reruns
        // loadData.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(findViewById<NestedScrollView>(R.id.scroll_view)) {
                loadData()
            }

        findViewById<TextView>(R.id.tv_title_view).text = "课程表"

        loadData()
    }

    override fun onDestroy() {
        CourseLearnStatusReceiver.unregister(this, learnStatusReceiver)
        super.onDestroy()
    }

    override fun onPause() {
        // Clearing the flag here means a toggle delivered while the screen is in the foreground is
        // dropped. Only a toggle delivered after pausing makes onResume reload.
        this.needReload = false
        super.onPause()
    }

    override fun onResume() {
        if (needReload) {
            loadData()
        }
        super.onResume()
    }

    private fun loadData() {
        showLoading()
        // The success block hops to the UI thread through runOnUi before touching views. The
        // failure block switches to the error view.
        CommonUtils.requestService(this, CourseService::class.java,
            { it.getCampClassesList(campClassIdForLearn) },
            {
                CommonUtils.runOnUi(this) {

                    showSuccess()

                    val data = it.campClassesList
                    // The cast requires the service to return an ArrayList.
                    campClasses = data as ArrayList<CampClasses>
                    findViewById<RecyclerView>(R.id.rcy_time_table).layoutManager = LinearLayoutManager(this)
                    findViewById<RecyclerView>(R.id.rcy_time_table).isNestedScrollingEnabled = false

                    // A new adapter is created on every load from the fresh list and the
                    // curriculum start date, so the listener below has to be set again each time.
                    campAdapter = CampAdapter(R.layout.item_time_table, campClasses, it.curriculumInfo.startDate).also {
                        findViewById<RecyclerView>(R.id.rcy_time_table).adapter = it
                    }
                    campAdapter?.notifyDataSetChanged()

                    campAdapter?.setOnItemClickListener { _, _, position ->
                        //不可点的item: 日期没到的课程
                        //其它可以跳转到详情页面
                        if (campAdapter!!.isDayReached(position)) {
                            startActivity(
                                Intent(this, CourseExplainActivity::class.java)
                                    .putExtra(
                                        CourseExplainActivity.getCampClassIdKey(), campClasses[position].campClassId
                                    )
                            )
                        } else CommonUtils.showToast(this, "课程尚未解锁")
                    }

                }
            },
            { showError() }
        )
    }

    private fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    private fun showSuccess() {
        loadService.showSuccess()
    }

    private fun showError() {
        loadService.showCallback(ErrorCallback::class.java)
    }
}
