/*
 * Lists the user's reading evaluation history, loaded once from initData. initData reads quesId
 * from the intent, sets the title, builds the list with its empty-state view, and then requests
 * the evaluation report list. The response replaces the adapter's rows and stores the report page
 * URL. Tapping a row's report button opens a web view at that URL, with the row's evaId and
 * loading=0 added as query parameters.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.EvaluationsBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadEvaHistoryBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.ReadingReportWebViewActivity
import kotlinx.android.synthetic.main.activity_ielts_read_test_history.*

/**
 * @des 阅读测试历史记录
 */
class IeltsReadTestHistoryActivity : TitleActivity() {

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_ielts_read_test_history, null)
    }

    override fun initData() {
        // If the intent has no "quesId" extra, this sets 0, which replaces the field's initial
        // value of 1.
        quesId = intent.getIntExtra("quesId", 0)
        findViewById<TextView>(R.id.tv_title_view).text = "阅读测试历史记录"
        setupRecyclerView()
        loadData()
    }


    private var page = 1
    private var pageSize = 10
    private var quesId = 1

    private var adapter: ReadTestHistoryAdapter? = null

    // This is the list the adapter starts with. Each response later replaces the adapter's data
    // through setNewData.
    private var evaluations: ArrayList<EvaluationsBean> = ArrayList<EvaluationsBean>()

    // This stays null until the report list response arrives.
    private var reportUrl: String? = null

    private fun loadData() {
        Log.i("tag", "qe==========$quesId...$page....$pageSize")
        // The failure callback does nothing, so the list keeps showing the empty view.
        sendRequestFullWithDefaults(this, IeltsReadingService::class.java, { o: IeltsReadingService ->
            o.evaluationReportList
        }, { m: ReadEvaHistoryBean ->
            getAdapter()?.setNewData(m.evas)
            setReportUrl(m.reportH5Url)
        }, {
        })
    }

    private fun setupRecyclerView() {
        rcy_read_history.layoutManager = LinearLayoutManager(this)
        rcy_read_history.isNestedScrollingEnabled = false
        adapter = ReadTestHistoryAdapter(R.layout.item_read_history, evaluations)
        rcy_read_history.adapter = adapter
        adapter?.bindToRecyclerView(rcy_read_history)
        // The empty view hides its image and shows only the "暂无记录" tip while there are no rows.
        val emptyView = View.inflate(this, R.layout.view_empty, null)
        val iv = emptyView.findViewById<ImageView>(R.id.iv_empty)
        iv.visibility = View.GONE
        emptyView.findViewById<TextView>(R.id.tv_tip).text = "暂无记录"
        adapter?.setEmptyView(emptyView)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The cast holds because this adapter is built from EvaluationsBean items in
        // setupRecyclerView.
        val evaluationsBean = adapter.data[position] as EvaluationsBean
        when (view.id) {
            // The appended parameters keep any query the report URL already has. For example, a
            // base URL ending in ?a=1 with evaId 42 becomes ?a=1&reportId=42&loading=0.
            R.id.tv_look_report -> startActivity(
                Intent(this, ReadingReportWebViewActivity::class.java).putExtra(
                    WebViewActivity.getUrlKey(),
                    Uri.parse(reportUrl).buildUpon()
                        .appendQueryParameter("reportId", evaluationsBean.evaId.toString())
                        .appendQueryParameter("loading", "0").toString()
                )
            )

        }
    }

    // The loadData success callback uses this to reach the adapter.
    fun getAdapter(): ReadTestHistoryAdapter? {
        return adapter
    }

    // The loadData success callback calls this to store the report URL that row clicks build on.
    fun setReportUrl(h: String?) {
        reportUrl = h
    }
}
