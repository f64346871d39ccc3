/*
 * Shows blacklisted IELTS themes in a list grouped under date headers, fetched through
 * HomeNewService. initData wraps the recycler view in a LoadSir service whose retry lambda calls
 * getData again, builds the adapter over the activity's own sections list, and then loads the
 * data. getData turns the server's date groups into a flat run of header and item sections and
 * hands that same list to the adapter. Tapping a row's delete button posts the row's theme as a
 * multipart form and removes the row once the request succeeds.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsBlackListSection
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.DateHelper
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_ielts_black_list.*
import okhttp3.MultipartBody

class IeltsBlackListActivity : TitleActivity() {
    var adapter: IeltsBlackListAdapter? = null
    /**
     * Assigned in initData before the first getData call, so getData must not run before initData
     * or this lateinit read throws.
     */
    lateinit var loadService: LoadService<*>
    /**
     * Flat list of header and item rows, passed to the adapter both at construction and in
     * setNewData.
     */
    val sections = ArrayList<IeltsBlackListSection>()

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_ielts_black_list, null)
    }

    override fun initData() {
        val loadSir = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .addCallback(EmptyCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
        // Registering swaps rcy_black for the callback views; the lambda re-runs getData when the
        // user retries from one of them.
        loadService = loadSir.register(rcy_black) {
            getData()
        }
        findViewById<TextView>(R.id.tv_title_view).text = "黑名单"
        // The adapter must exist before getData, because onSuccess reaches it through adapter?.
        // and would silently skip setNewData if it were still null.
        initRecyclerView()
        getData()
    }

    private fun initRecyclerView() {
        rcy_black.layoutManager = LinearLayoutManager(this)
        // The first layout is used for item rows and the second for rows whose section is built as
        // a header.
        adapter = IeltsBlackListAdapter(R.layout.item_ielts_plan_history, R.layout.section_rcy_header_home, sections)
        rcy_black.adapter = adapter
        adapter?.setOnItemChildClickListener(ItemChildClickListener(this))
    }

    private fun getData() {
        loadService.showCallback(LoadingCallback::class.java)
        CommonUtils.request(this@IeltsBlackListActivity, HomeNewService::class.java, {
            it.getGetBlacklistOfIelts()
        }, onSuccess = {
            val returnData = it.returnData

            if (returnData.listInfo.isEmpty()) {
                // An empty listInfo shows the empty view, but setNewData below still runs with the
                // unchanged list.
                loadService.showCallback(EmptyCallback::class.java)
            } else {
                loadService.showSuccess()
                // One header per date, followed by that date's themes
                for (i in returnData.listInfo) {
                    // Dates are formatted relative to the server's nowDate, not the device clock.
                    // For example, two dates with two themes each produce six rows: header, theme,
                    // theme, header, theme, theme.
                    val relatively = DateHelper.formatRelativeDate(i.date, returnData.nowDate)
                    sections.add(IeltsBlackListSection(true, relatively))
                    i.themeList.forEach {
                        sections.add(IeltsBlackListSection(it))
                    }
                }
            }
            adapter?.setNewData(sections)
        },
                onError = {
                    loadService.showCallback(ErrorCallback::class.java)
                })
    }

    /**
     * Holds the activity so the success callback can reach its adapter; any view id other than
     * btn_delete is ignored.
     */
    private class ItemChildClickListener(private val activity: IeltsBlackListActivity) : BaseQuickAdapter.OnItemChildClickListener {

        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            // The cast relies on btn_delete being registered only on item rows, since convert
            // alone calls addOnClickListener.
            val item = adapter.data[position] as IeltsBlackListSection
            when (view.id) {
                R.id.btn_delete -> {
                    CommonUtils.request(activity, HomeNewService::class.java, {
                        val partsEntity = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("theme", item.t.theme)
                                .build()
                        // The row is removed only in the success callback, at the item's current
                        // position in the list.
                        it.modifyIeltsBlackList(partsEntity)
                    }, {
                        // The position is looked up again after the request, because earlier
                        // removals can shift rows; a row already gone gives -1 and nothing is
                        // removed.
                        val current = activity.adapter?.data?.indexOf(item) ?: -1
                        if (current >= 0) (activity.adapter)?.remove(current)
                        activity.adapter?.notifyDataSetChanged()
                    })
                }
            }
        }
    }
}
