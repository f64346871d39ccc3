/*
 * Lists history entries grouped by date. Each row hosts a nested RecyclerView whose
 * ReadingHistoryItemAdapter shows that date's questions. Tapping a question's tvToBeTested child
 * opens the history detail dialog for that question's textId and the group's date.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.HistoryBean
import com.brarelio.ai.xjenglish.mvp.model.entity.QuesListBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ReadDialogUtils

class ReadingHistoryAdapter(
    layoutResId: Int, data: ArrayList<HistoryBean>
) : BaseQuickAdapter<HistoryBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds only the adapter built by the latest convert call, because each bind replaces it.
     */
    private var itemAdapter: ReadingHistoryItemAdapter? = null
    override fun convert(
        helper: BaseViewHolder,
        item: HistoryBean
    ) {
        helper.setText(R.id.tvDate, item.date)
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // A fresh layout manager and adapter are made on every bind, so a recycled row shows the
        // current date's questions. The cast requires quesList to be an ArrayList.
        itemAdapter = ReadingHistoryItemAdapter(R.layout.readtest_item_reading, item.quesList as ArrayList<QuesListBean>)
        recyclerView.adapter = itemAdapter
        itemAdapter?.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                if (view.id ==R.id.tvToBeTested){
                    // position indexes the nested adapter's data, not this adapter's. item.date
                    // comes from the outer row being bound.
                    val bean = adapter.data[position] as QuesListBean
                    ReadDialogUtils.showHistoryDetailDialog(mContext, bean.textId,item.date)
                }
            }
    }
}
