/*
 * Shows a bottom dialog listing six fixed report reasons in a RecyclerView. Tapping a row hands
 * that row's reason string to resultListener, which the BottomDialogBuilder base holds.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.view.View
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder

class ReportDialog : BottomDialogBuilder() {
    private val reportReasons = listOf(
        "广告", "敏感内容", "无效内容", "其他", "违法内容", "不适内容"
    )

    override fun initView(view: View) {
        val rv = view.findViewById<RecyclerView>(R.id.rv_reason)
        rv.layoutManager = LinearLayoutManager(context )
        val reportAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_report, reportReasons) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_reason, item)
            }
        }
        // Reads the reason back from the adapter's data at the tapped position. Nothing is
        // delivered when resultListener is null.
        reportAdapter.setOnItemClickListener { adapter, _, position ->
            resultListener?.onSelected(adapter.data[position].toString())
        }
        rv.adapter = reportAdapter
    }
}
