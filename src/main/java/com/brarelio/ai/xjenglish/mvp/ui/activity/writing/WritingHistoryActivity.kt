/*
 * Shows a paged list of past answers to one writing question, chosen by the "quesId" intent extra.
 * initData builds the list and fetches the first page. Pull-to-refresh and the adapter's load-more
 * hook both call loadRecords, and all three share the page counter. Tapping a graded row opens its
 * report URL in WebViewActivity; tapping an ungraded row shows a toast.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingAnswerRecordBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import kotlinx.android.synthetic.main.activity_writing_history.*

class WritingHistoryActivity : TitleActivity() {
    var quesId = 1//题目id
    // Next page to request. It starts at 1, is reset to 1 on refresh, and is incremented only
    // after a successful response, so a failed request retries the same page.
    var page = 1
    // Sent to the server as the page size, and also used as the threshold below which a returned
    // page is treated as the last one.
    var pageSize = 10
    var adapter: WritingHistoryAdapter? = null
    private val records: ArrayList<WritingAnswerRecordBean.ListBean> = ArrayList()

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_writing_history, null)
    }

    override fun initData() {
        // When the extra is missing this falls back to 0, not to the field's initial value of 1.
        quesId = intent.getIntExtra("quesId", 0)
        tv_title_view.text = "历史答题记录"
        initRecyclerView()
        loadRecords()
        swipe_refresh_layout.setOnRefreshListener {
            // Restarting at page 1 makes the success handler replace the rows instead of appending
            // to them.
            page = 1
            loadRecords()
        }
    }


    private fun initRecyclerView() {
        rcy_writing_history.layoutManager = LinearLayoutManager(this@WritingHistoryActivity)
        rcy_writing_history.isNestedScrollingEnabled = false
        adapter = WritingHistoryAdapter(R.layout.item_writing_history_rcy, records)
        rcy_writing_history.adapter = adapter
        adapter?.bindToRecyclerView(rcy_writing_history)

        val emptyView = View.inflate(this@WritingHistoryActivity, R.layout.ielts_plan_history_empty, null)
        emptyView.findViewById<ImageView>(R.id.img_header).visibility = View.GONE
        emptyView.findViewById<TextView>(R.id.tv_text).text = "暂无记录"
        adapter?.setEmptyView(emptyView)
        // The adapter fires this when the list is scrolled to its end. loadRecords then asks for
        // the page the previous success already advanced to.
        adapter?.setOnLoadMoreListener({
            loadRecords()
        }, rcy_writing_history)

        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean: WritingAnswerRecordBean.ListBean = adapter.data[position] as WritingAnswerRecordBean.ListBean
            when (view.id) {
                R.id.ll_root -> {
                    // A null score means the record is still being graded, so there is no report
                    // to open yet.
                    if (bean.score != null) {
                        startActivityForResult(Intent(this@WritingHistoryActivity, WebViewActivity::class.java)
                                .putExtra(WebViewActivity.urlExtraKey(), bean.url), 1001)
                    } else {
                        ToastUtils.showCenterToast(this@WritingHistoryActivity,"智能分析中...")
                    }
                }
            }
        }
    }

    private fun loadRecords() {
        Log.i("tag", "qe==========" + quesId + "..." + page + "...." + pageSize)
        CommonUtils.requestData(this@WritingHistoryActivity,
                onSuccess = { response ->
                    swipe_refresh_layout.isRefreshing = false
                    if (page == 1) {
                        // Page 1 replaces every row, whether on the initial load or on refresh.
                        // disableLoadMoreIfNotFullPage turns off the load-more footer when the
                        // rows don't fill the screen.
                        adapter?.setNewData(response.list)
                        adapter?.disableLoadMoreIfNotFullPage()
                    } else {
                        adapter?.addData(response.getList())
                    }
                    if (response.list.isEmpty() || response.list.size == 0 || response.list.size < pageSize) {
                        adapter?.loadMoreEnd()
                    } else {
                        adapter?.loadMoreComplete()
                    }
                    page++
                },
                onError = {
                    swipe_refresh_layout.isRefreshing = false
                    adapter?.loadMoreFail()
                },
                serviceClass = WritingService::class.java,
                request = {
                    it.answerRecord(quesId, page, pageSize)
                }
        )
    }


}
