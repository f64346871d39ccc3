/*
 * Plain holder for header and footer rows; item holders override bindData to show one item.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

open class RecyclerViewHeaderFooterViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bindData(item: T, position: Int) {
    }
}
