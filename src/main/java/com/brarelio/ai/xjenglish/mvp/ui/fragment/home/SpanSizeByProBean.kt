/*
 * Gives each grid item the span stored in the IeltsReportProBean at the same position. The list
 * must match the adapter's data, otherwise indexing throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.support.v7.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportProBean

internal class SpanSizeByProBean(private val proBeans: ArrayList<IeltsReportProBean>) :
    BaseQuickAdapter.SpanSizeLookup {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
        return proBeans[position].spanSize
    }
}
