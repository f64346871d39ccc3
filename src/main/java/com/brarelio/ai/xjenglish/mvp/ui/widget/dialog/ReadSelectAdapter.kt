/*
 * Lists groups of options, where each row holds a three-column grid of checkable strings and a
 * text line that sums up the chosen ones. On each bind the row builds a ReadSelectItemAdapter over
 * the group's options and shares the bean's listSelect with it, so the checks show the stored
 * choice. Toggling a checkbox edits a working copy of the selection, rewrites the summary and
 * copies the result back into the bean. The arrow collapses or expands the grid.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadHistoryItemBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class ReadSelectAdapter(layoutResId: Int, data: ArrayList<ReadHistoryItemBean>) : BaseQuickAdapter<ReadHistoryItemBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Reassigned on every bind, so it holds only the grid adapter of the row bound last; each
     * click listener is set on its own row's adapter right after that adapter is created.
     */
    private var itemAdapter: ReadSelectItemAdapter? = null
    override fun convert(helper: BaseViewHolder, item: ReadHistoryItemBean) {
        val rcyItem = helper.getView<RecyclerView>(R.id.rcyItem)
        val tvSelect = helper.getView<TextView>(R.id.tvSelect)
        val imgArrow = helper.getView<ImageView>(R.id.imgArrow)
        val viewLine = helper.getView<View>(R.id.viewLine)
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        rcyItem.layoutManager = gridLayoutManager
        helper.setText(R.id.tvTitle, item.title)
        // Rows at positions 0, 1 and 2 hide the arrow, so their grids cannot be collapsed.
        if (helper.adapterPosition < 3) {
            imgArrow.visibility = View.GONE
        } else {
            imgArrow.visibility = View.VISIBLE
        }
        // Each bind restores the summary and selectList from the bean. Selections reach the bean
        // only when a checkbox is toggled.
        tvSelect.text = item.listSelect.joinToString(",")
        itemAdapter = ReadSelectItemAdapter(R.layout.item_rcy_read_select_item, item.listBean as ArrayList<String>, item.listSelect)
        rcyItem.adapter = itemAdapter
        // Edits are made on this copy, apart from listSelect, until they are copied back.
        var selectList = ArrayList<String>(item.listSelect)
        itemAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val checkbox = view.findViewById<CheckedTextView>(R.id.ctvCheckbox)
            val data = adapter.data[position] as String
            checkbox.toggle()
            if (checkbox.isChecked) {
                selectList.add(data)
            } else {
                // Removes every entry equal to the option, so duplicate entries are cleared too.
                val it = selectList.iterator()
                while (it.hasNext()) {
                    if (it.next() == data) it.remove()
                }
            }
            var text = ""
            val it1 = selectList.iterator()
            while (it1.hasNext()) {
                text = text + it1.next() + ","
            }
            // Drops the trailing comma, so selecting A then C gives "A,C"; an empty selection
            // stays empty.
            if (text.endsWith(",")) {
                text = text.substring(0, text.length - 1)
            }
            tvSelect.text = text
            // listSelect is the same list the grid adapter checks against, so refilling it in
            // place keeps the checks right when the row is rebound.
            item.listSelect.clear()
            item.listSelect.addAll(selectList)
        }
        imgArrow.setOnClickListener {
            // Expanding shows the grid, hides the divider and sets rotation 0; collapsing does the
            // reverse and sets rotation 180.
            if (rcyItem.visibility == View.GONE) {
                rcyItem.visibility = View.VISIBLE
                viewLine.visibility = View.GONE
                imgArrow.rotation = 0f
            } else {
                rcyItem.visibility = View.GONE
                viewLine.visibility = View.VISIBLE
                imgArrow.rotation = 180f
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
