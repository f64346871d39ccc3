/*
 * Shows the user's paged IELTS reading history and lets them narrow it with a filter dialog.
 * `onCreate` sets up the list and loads page 1 unfiltered. Swipe-refresh, filter selection and
 * load-more all call `getData`, which posts the filter fields with `currentPage` and `pageSize`
 * and then updates `historyList`. That list is the same instance the adapter renders.
 * `currentPage` and `filter` are shared state: refresh and filter selection reset them, and each
 * successful response advances the page.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.sendRequest
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.HistoryBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HistoryFilterDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import okhttp3.MultipartBody

class IeltsReadingHomeHistoryActivity : AppCompatActivity() {
    /**
     * Backing list handed to the adapter, so every change here must be followed by a notify call.
     */
    val historyList = ArrayList<HistoryBean>()
    /**
     * Sent as `pageNum` and also used as the full-page threshold that decides whether load-more
     * stays enabled.
     */
    val pageSize = 10
    /**
     * Next page to request. It is reset to 1 by refresh or a new filter and incremented only after
     * a successful response.
     */
    var currentPage = 1
    var adapter: ReadingHistoryAdapter? = null
        private set
    /**
     * Kept so the first page of a filtered load can refresh the dialog or report an empty result.
     */
    var dialog: HistoryFilterDialog? = null
    private val stringList = ArrayList<String>()

    // Empty JSON array, sent when no filter is selected
    private val defaultValue: String? = Gson().toJson(stringList)

    // The filter of the list shown (exam, test, passage, topic, quesType), null for none; load-more
    // asks for the next page with it.
    private var filter: List<String>? = null

    /**
     * The list and its listeners are set up before `getData` so the first response has an adapter
     * to notify.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ielts_task_activity_records_list)
        initViews()
        getData()
        findViewById<View>(R.id.tv_select).setOnClickListener { view -> onFilterClick(view) }
        findViewById<View>(R.id.img_back).setOnClickListener { view -> onBackClick(view) }
    }

    @SensorsDataInstrumented
    private fun onFilterClick(view: View) {
        LoadingDialogHelper.show(this)
        // Fetches the filter options first and builds the dialog only once they arrive.
        sendRequest(IeltsReadingService::class.java, { ks -> ks.historyFilterList }, { res ->
            LoadingDialogHelper.dismiss()
            val dialog = HistoryFilterDialog()
            dialog.setActivity(this)
            dialog.setLayoutRes(R.layout.ielts_reading_bottom_histroy_fragment)
            dialog.setContainerId(R.id.crl_lay)
            dialog.setFilterData(res)
            dialog.setReadSelectListener(object : HistoryFilterDialog.ReadSelectListener {
                override fun onReadSelect(
                    exam: String,
                    test: String,
                    passage: String,
                    topic: String,
                    quesType: String
                ) {
                    // A new selection restarts paging at page 1 and stores the fields so later
                    // load-more pages keep the same filter.
                    dialog.selectedList.clear()
                    currentPage = 1
                    filter = listOf(exam, test, passage, topic, quesType)
                    getData(exam, test, passage, topic, quesType, true)
                }
            })
            dialog.show("dialog_type_bottom")
            this.dialog = dialog
        }, {
            // If the options fail to load, only the loading dialog is closed and no filter dialog
            // is shown.
            LoadingDialogHelper.dismiss()
        })
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        onBackPressed()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun initViews() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener { onRefresh() }
        findViewById<RecyclerView>(R.id.rcy_history).layoutManager = LinearLayoutManager(this)
        // The adapter receives `historyList` itself, not a copy.
        adapter = ReadingHistoryAdapter(R.layout.ielts_reading_item_history_reading, historyList)
        findViewById<RecyclerView>(R.id.rcy_history).adapter = adapter
        adapter?.bindToRecyclerView(findViewById(R.id.rcy_history))
        findViewById<RecyclerView>(R.id.rcy_history).isNestedScrollingEnabled = false
        val view = View.inflate(this, R.layout.ielts_view_drill_history_empty, null)
        val tvEmpty = view.findViewById<TextView>(R.id.tvEmpty)
        tvEmpty.text = "你还没有阅读记录 \n前往备考计划，立即开始吧～"
        // Shown by the adapter whenever the list has no rows.
        adapter?.emptyView = view
        // Load-more asks with the filter of the list shown; without one, each field is sent as defaultValue.
        adapter?.setOnLoadMoreListener({ filter?.let { getData(it[0], it[1], it[2], it[3], it[4]) } ?: getData() }, findViewById(R.id.rcy_history))
    }

    /**
     * Clears the filter too, so after a pull-to-refresh the list and its later pages are
     * unfiltered.
     */
    private fun onRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        currentPage = 1
        historyList.clear()
        filter = null
        getData()
    }

    /**
     * Each filter field defaults to `defaultValue`. With `refresh` true, the rows on screen are
     * cleared before the request goes out, so old results are not shown while waiting.
     */
    fun getData(
        exam: String? = defaultValue,
        test: String? = defaultValue,
        passage: String? = defaultValue,
        topic: String? = defaultValue,
        quesType: String? = defaultValue,
        refresh: Boolean? = false
    ) {
        if (refresh == true) {
            historyList.clear()
            adapter?.notifyDataSetChanged()
        }
        Log.i("tag", "test=============" + test)
        sendRequest(IeltsReadingService::class.java, { ks ->
            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("exam",exam)
                .addFormDataPart("test", test)
                .addFormDataPart("passage", passage)
                .addFormDataPart("topic", topic)
                .addFormDataPart("page", currentPage.toString())
                .addFormDataPart("pageNum", pageSize.toString())
                .addFormDataPart("quesType", quesType)
                .build()
            // All filter fields, the page number and the page size go as multipart form fields.
            return@sendRequest ks.getHistory(requestBody)
        }, { res ->
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
            Log.i("tag", "page=========" + currentPage + "....." + historyList.size)
            // On page 1 the response fills the emptied list. Once a filter dialog has been opened,
            // a non-empty page refreshes it and an empty page shows a centred toast instead.
            if (currentPage == 1) {
                historyList.addAll(res.history)
                adapter?.notifyDataSetChanged()
                adapter?.disableLoadMoreIfNotFullPage()
                if (dialog != null) {
                    if (res.history != null && res.history.size != 0) {
                        dialog?.refresh()
                    } else {
                        ToastUtils.showCenterToast(this, "未找到符合条件的内容")
                    }
                }
            } else {
                // Entries of a date already shown are merged into that date's group
                for (bean in res.history) {
                    // Each incoming group is compared with every group already listed. For
                    // example, if the last shown group and the first new group share a date, the
                    // new questions are appended to the old group and no second header is added.
                    var isAddDate = true
                    for (bean1 in historyList) {
                        if (bean1.date.equals(bean.date)) {
                            bean1.quesList.addAll(bean.quesList)
                            isAddDate = false
                        }
                    }
                    if (isAddDate) {
                        historyList.add(bean)
                    }
                }
            }
            adapter?.notifyDataSetChanged()
            // Load-more stays enabled only after a full page. With `pageSize` 10, a response of 10
            // groups calls `loadMoreComplete`, while 7 groups calls `loadMoreEnd`.
            if (res.history != null && res.history.size != 0 && res.history.size >= pageSize) {
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd()
            }
            // Advancing here, after the response, makes the next load-more ask for the following
            // page.
            currentPage++
        }, {
            // On failure only the spinner stops. `currentPage` is unchanged, so the next load-more
            // asks for the same page again.
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
        })
    }
}
