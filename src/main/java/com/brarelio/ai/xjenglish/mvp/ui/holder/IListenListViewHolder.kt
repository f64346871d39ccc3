/*
 * Row holder whose getLayoutId returns the item_ifun_video layout resource for these list rows.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R

class IListenListViewHolder(itemView: View) : BaseViewHolder(itemView) {
    companion object {
        fun getLayoutId(): Int {
            return R.layout.item_ifun_video
        }
    }

    fun bind(item: Any) {

    }
}
