/*
 * Lists a fixed set of report reasons and passes the tapped reason's text to the selectListener
 * inherited from DialogBuilder.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder

class ReportReasonDialog :DialogBuilder(){

    /**
     * Shown in this order; the tapped string itself, not its index, is passed to the listener.
     */
    private val reasons = listOf("广告","敏感内容","无效内容","其他","违法内容","不适内容")

    override fun onViewCreated(view: View) {
        val rcyReportReason = view.findViewById<RecyclerView>(R.id.rcy_report_reason)
        rcyReportReason.layoutManager = LinearLayoutManager(context)
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_ielts_report,reasons) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_reason,item)
            }
        }
        // The dialog is not dismissed here, and nothing happens when selectListener is null.
        adapter.setOnItemClickListener { adapter, view, position ->
            selectListener?.onSelect(adapter.data[position].toString())
        }
        rcyReportReason.adapter = adapter
    }
}
