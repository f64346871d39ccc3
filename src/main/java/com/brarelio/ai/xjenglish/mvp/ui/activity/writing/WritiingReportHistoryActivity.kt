/*
 * Shows a list of writing evaluation reports and opens a chosen report in a web page. initData
 * reads the question id, sets the title and builds the list, then requests the report list. The
 * success callback replaces the adapter's rows and keeps the report page base URL that comes with
 * them. Tapping an item's report button appends that item's evaluation id to the stored URL and
 * launches WritingWebViewActivity, so a click builds its URL from the last successful load.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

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
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.EvaluationsBeanX
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity

import kotlinx.android.synthetic.main.activity_writing_report_history.*

/**
 * 测试报告记录
 */
class WritiingReportHistoryActivity : TitleActivity() {

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_writing_report_history, null)
    }

    // Created in initRecyclerView and null until then, so the adapter?. calls do nothing before
    // setup.
    var adapter: WritingTestHistoryAdapter? = null
        private set
    // Base address of the report web page, set only from a successful list response and read when
    // a report is opened.
    private var reportH5Url: String? = null

    private var quesId = 1
    private var pageNum = 1
    private var pageSize = 10
    private val evaluations = ArrayList<EvaluationsBeanX>()
    override fun initData() {
        // A missing extra gives 0, not the field's initial value of 1.
        quesId = intent.getIntExtra("quesId" , 0)

        findViewById<TextView>(R.id.tv_title_view).text = "测试报告记录"
        // The list must be built before loadData, because the success callback updates rows
        // through adapter?. and would drop them if no adapter existed yet.
        initRecyclerView()
        loadData()
    }

    fun setReportH5Url(reportH5Url: String?) {
        this.reportH5Url = reportH5Url
    }

    private fun loadData() {
        Log.i("tag" , "qe==========$quesId...$pageNum....$pageSize")
        sendRequestFullWithDefaults(
                this,
                WritingService::class.java,
                request = { it.getEvaluationReportList() },
                onSuccess = { bean ->
                    adapter?.setNewData(bean.evaluations)
                    setReportH5Url(bean.reportH5Url)
                },
                onError = { }
        )
    }


    private fun initRecyclerView() {
        rcy_writing_history.layoutManager = LinearLayoutManager(this)
        rcy_writing_history.isNestedScrollingEnabled = false
        adapter = WritingTestHistoryAdapter(R.layout.item_history_evaluation_layout, evaluations)
        rcy_writing_history.adapter = adapter
        adapter?.bindToRecyclerView(rcy_writing_history)
        // Placeholder the adapter shows whenever the list has no rows; its image is hidden so only
        // the text appears.
        val inflate = View.inflate(this, R.layout.layout_empty, null)
        inflate.findViewById<ImageView>(R.id.iv_empty_view).visibility = View.GONE
        inflate.findViewById<TextView>(R.id.tv_empty_view).text = "暂无记录"
        adapter?.emptyView = inflate
        // Only child views registered with addOnClickListener in WritingTestHistoryAdapter reach
        // this listener.
        adapter?.setOnItemChildClickListener { adapter, view, i ->
            onItemChildClick(adapter, view, i)
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The cast holds because the adapter is built over a list of EvaluationsBeanX rows.
        val item = adapter.data.get(i) as EvaluationsBeanX
        when (view.id) {
            R.id.ll_check_report -> {
                // For evaluation id 42, the parameters page=2, evaluationId=42 and loading=0 are
                // appended after any query the stored URL already has, because
                // appendQueryParameter adds to the existing query rather than replacing it.
                val indent = Intent(this@WritiingReportHistoryActivity, WritingWebViewActivity::class.java).putExtra(
                        WebViewActivity.getUrlKey(),
                        Uri.parse(reportH5Url)
                        .buildUpon()
                                .appendQueryParameter("page", "2")
                                .appendQueryParameter("evaluationId", item.evaluationId.toString())
                                .appendQueryParameter("loading", "0")
                                .toString()
                )
                startActivity(indent)
            }
        }
    }

}
