/*
 * Shows a list of score options with at most one row checked, and renders marked rows in a
 * different style. The adapter holds the chosen row index, where -1 means no row is chosen.
 * setSelectedPosition stores the index and rebinds every row. convert then checks only the row
 * whose layout position equals that index.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.graphics.Color
import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanBean

class IeltsPlanScoreNewAdapter(layoutResId: Int, private val items: ArrayList<IeltsPlanBean>) :
    BaseQuickAdapter<IeltsPlanBean, BaseViewHolder>(layoutResId, items) {
    internal var selectedPosition = -1 // 当前选中的位置
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full refresh is needed so that the previously checked row is rebound and becomes
        // unchecked.
        notifyDataSetChanged()
    }
    override fun convert(helper: BaseViewHolder, item: IeltsPlanBean) {
        helper.setText(R.id.ctv, item.textDesc)
            .getView<CheckedTextView>(R.id.ctv).isChecked = selectedPosition == helper.layoutPosition
        // Rows with isStation equal to 1 get the target background, #333333 text and are made
        // non-clickable. All other values take the plain branch.
        if(item.isStation == 1 ){
            helper.setBackgroundRes(R.id.ctv, R.drawable.bg_target_score)
            helper.getView<CheckedTextView>(R.id.ctv).setTextColor(Color.parseColor("#333333"))
            helper.getView<CheckedTextView>(R.id.ctv).isClickable = false
        } else {
            // A recycled holder may have shown a target row, so the layout's plain look is put back.
            helper.setBackgroundRes(R.id.ctv, 0)
            helper.getView<CheckedTextView>(R.id.ctv).setTextColor(Color.parseColor("#222222"))
        }
    }

}
