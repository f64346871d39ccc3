/*
 * Base RecyclerView adapter that puts an optional header view before the data items and an
 * optional footer after them. Subclasses create and bind the item views through
 * createItemViewHolder and bindItemViewHolder. View types 0, 1 and 2 mark header, item and footer.
 * getItemCount, getItemViewType and getDataPosition all apply an offset of one when a header is
 * present. Header and footer rows span the full width in grid and staggered layouts, and item
 * clicks pass on the data index and item.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.ViewGroup

abstract class BaseHeaderRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 头部View类型
     */
    val headerViewType = 0
    /**
     * 普通条目类型
     */
    private val normalViewType = 1
    /**
     * 底部View类型
     */
    val footerViewType = 2
    /**
     * 头部View
     */
    var headerView: View? = null
        private set
    /**
     * 底部View
     */
    private var footerView: View? = null

    /**
     * The backing list is indexed without the header offset.
     */
    internal var datas = ArrayList<T>()
    /**
     * 获取数据源
     * @return ArrayList<T>
     */
    protected fun getDatas(): ArrayList<T> {
        return datas
    }

    /**
     * 获取数据{@link #datas}的下标.
     *
     * @param holder ViewHolder.
     */
    fun getDataPosition(holder: RecyclerView.ViewHolder): Int {
        val position = holder.layoutPosition
        // With a header, layout position 3 maps to datas[2]; without one, it maps to datas[3].
        return if (headerView == null) position else position - 1
    }

    private var itemClickListener: ItemClickListener<T>? = null

    interface ItemClickListener<in T> {
        fun onItemClick(position: Int, data: T)
    }

    /**
     * 添加头部View
     *
     * @param headerView View
     */
    fun addHeaderView(headerView: View) {
        this.headerView = headerView
        // The header takes adapter position 0, so every data row moves down by one.
        notifyItemInserted(0)
    }



    /**
     * 设置新的数据集
     *
     * @param datas new data.
     */
    protected fun setDatas(datas: ArrayList<T>) {
        // Only the reference changes and nothing is notified, so the screen updates only after the
        // caller notifies the adapter.
        this.datas = datas
    }

    /**
     * 添加数据集
     *
     * @param datas other data.
     */
    fun addDatas(datas: ArrayList<T>) {
        // Appends in place without notifying; the caller must notify the adapter afterwards.
        this.datas.addAll(datas)
    }


    override fun getItemCount(): Int {
        // Each header or footer that is present adds one row: five items with a header alone give
        // 6, and with both a header and a footer give 7.
        return if (headerView == null && footerView == null) {
            datas.size
        } else if (headerView != null && footerView == null || headerView == null && footerView != null) {
            datas.size + 1
        } else {
            datas.size + 2
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (headerView != null || footerView != null) {
            if (headerView != null && position == 0) {
                return headerViewType
            }
            // The footer sits just past the data, at position datas.size without a header and
            // datas.size + 1 with one, for example 6 for five items plus a header.
            if (headerView == null && footerView != null && position == datas.size || headerView != null && footerView != null && position == datas.size + 1) {
                return footerViewType
            }
        }
        return normalViewType
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Header and footer rows take all spanCount columns and every other row takes one.
            // This lookup is set only if the layout manager is a GridLayoutManager when the
            // adapter is attached.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == headerViewType || getItemViewType(position) == footerViewType) layoutManager.spanCount else 1
                }
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
        if (getItemViewType(adapterPosition) == headerViewType) {
            return
        } else if (getItemViewType(adapterPosition) == footerViewType) {
            return
        }
        // getDataPosition removes the header offset from the holder's layout position.
        val position = getDataPosition(viewHolder)
        val data = datas[position]
        bindItemViewHolder(viewHolder, position, data)
        // The listener is attached only if one was set before this bind, and rows bound earlier
        // get it when they are rebound. The lambda keeps this bind's position and data.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener {
                itemClickListener!!.onItemClick(position, data)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            // Header and footer holders wrap the single View stored in the adapter rather than
            // inflating a new one.
            headerView != null && viewType == headerViewType -> Holder(headerView!!)
            footerView != null && viewType == footerViewType -> Holder(footerView!!)
            else -> createItemViewHolder(viewGroup, viewType)
        }
    }

    /**
     * 创建ViewHolder
     *
     * @param viewGroup parent
     * @param viewType  item type.
     * @return 创建好的ViewHolder
     */
    abstract fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * 绑定ViewHolder
     *
     * @param holder   holder
     * @param position 下标
     * @param data     数据
     */
    abstract fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: T)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val params = holder.itemView.layoutParams
        // In a staggered grid the header and footer are made full-span.
        if (params != null && params is StaggeredGridLayoutManager.LayoutParams && (holder.itemViewType == headerViewType || holder.itemViewType == footerViewType)) {
            params.isFullSpan = true
        }
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener<T>) {
        this@BaseHeaderRecyclerAdapter.itemClickListener = itemClickListener
    }

    internal inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
