/*
 * Wraps a list of items with an optional header view at position 0 and an optional footer view at
 * the last position. getItemCount and getItemViewType lay out the rows based on which of the two
 * views are set. onCreateViewHolder wraps a header or footer in a plain holder and passes every
 * other type to createItemViewHolder. bindItemView skips header and footer rows and gives each
 * list item to the holder's bindData, together with a flag that marks the first and last item.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.wrapValue

abstract class RecyclerViewHeaderFooterAdapter<VH : RecyclerViewHeaderFooterViewHolder<T>, T>(data: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var headerView: View? = null
    private var footerView: View? = null

    /**
     * These view type codes come from getItemViewType, so createItemViewHolder normally receives
     * itemViewType for list rows.
     */
    private val headerViewType = 0
    private val footerViewType = 1
    private val itemViewType = 2

    private var data: List<T>

    init {
        this.data = data
    }

    fun setHeaderView(headerView: View) {
        this.headerView = headerView
        notifyItemInserted(0)
    }

    fun addFooterView(footerView: View) {
        this.footerView = footerView
        // By this point footerView is already set, so itemCount includes the footer and itemCount
        // - 1 is its slot; for example, 5 items with a header give itemCount 7, and the insert is
        // at 6.
        notifyItemInserted(itemCount - 1)
    }

    fun getFooterView(): View? = footerView

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemView(holder as VH, position)
    }

    open fun bindItemView(holder: VH, position: Int) {
        if (getItemViewType(position) == headerViewType) {
            return
        }
        if (getItemViewType(position) == footerViewType) {
            return
        }
        if (getItemViewType(position) == itemViewType) {
            // Second argument: -1 for the first item after the header, 1 for the item before the footer slot, else 0
            holder.bindData(data[position - wrapValue(null == headerView, 0).otherwise(1)], if (position == 1 && headerView != null) -1 else if (position == itemCount - 2) 1 else 0)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHeaderFooterViewHolder(group, viewType)
    }

    open fun createHeaderFooterViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (headerView != null && viewType == headerViewType) {
            return RecyclerViewHeaderFooterViewHolder<T>(headerView!!) as VH
        }
        if (footerView != null && viewType == footerViewType) {
            return RecyclerViewHeaderFooterViewHolder<T>(footerView!!) as VH
        }
        return createItemViewHolder(parent, viewType)
    }

    open fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH {
        return null as VH
    }

    override fun getItemCount(): Int {
        // Adds one row for each of header and footer that is set.
        if (headerView == null && footerView == null) {
            return data.size
        } else if (headerView == null && footerView != null || headerView != null && footerView == null) {
            return data.size + 1
        } else {
            return data.size + 2
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (headerView == null && footerView == null) {
            return itemViewType
        }
        // The header is checked before the footer, so with a header, a footer and no items,
        // position 0 is the header and position 1 is the footer.
        if (position == 0 && headerView != null) {
            return headerViewType
        }
        if (position == itemCount - 1 && footerView != null) {
            return footerViewType
        }
        return itemViewType
    }

}
