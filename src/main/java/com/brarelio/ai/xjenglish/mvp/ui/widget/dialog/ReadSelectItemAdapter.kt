/*
 * Binds one option string per cell as a checkable text whose taps go to the item-child listener.
 * The check state is worked out again on each bind from whether selected contains the option: with
 * selected [A, C], cells A and C are checked and B is not.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.widget.CheckedTextView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R

class ReadSelectItemAdapter(layoutResId: Int, data: ArrayList<String>, private val selected: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.ctvCheckbox, item).addOnClickListener(R.id.ctvCheckbox)
        val ctvCheckbox = helper.getView<CheckedTextView>(R.id.ctvCheckbox)
        ctvCheckbox.isChecked = selected.contains(item)
        val tvSelect = helper.getView<TextView>(R.id.tvSelect)
    }
}
