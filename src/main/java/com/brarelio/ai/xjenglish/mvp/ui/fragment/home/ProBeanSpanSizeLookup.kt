/*
 * Grid span lookup that gives each adapter position the spanSize of the IeltsReportProBean at the
 * same index.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.support.v7.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportProBean

class ProBeanSpanSizeLookup(
        private val proBeans: ArrayList<IeltsReportProBean>?
) : BaseQuickAdapter.SpanSizeLookup {

    override fun getSpanSize(manager: GridLayoutManager, position: Int): Int {
        // The list must be non-null and have an entry for every position; for example, spanSize 2
        // on a two-column grid fills a whole row.
        return proBeans!![position].spanSize
    }
}
