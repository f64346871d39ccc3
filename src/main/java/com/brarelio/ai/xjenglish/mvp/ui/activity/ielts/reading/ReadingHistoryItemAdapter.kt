/*
 * Fills one question row of a date group with accuracy plus a percent sign, title, source and a
 * mode label. It registers tvToBeTested so ReadingHistoryAdapter's listener can open the detail
 * dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.QuesListBean

class ReadingHistoryItemAdapter(layoutResId: Int,data: ArrayList<QuesListBean>): BaseQuickAdapter<QuesListBean, BaseViewHolder>(layoutResId,data) {
    override fun convert(
        helper: BaseViewHolder,
        item: QuesListBean
    ) {
        // rightRate is shown as given, so 80 becomes "80%".
        helper.setText(R.id.tvAccuracy,item.rightRate.toString()+"%")
            .setText(R.id.tvPass,item.title)
            .setText(R.id.tvSource,item.source)
            .addOnClickListener(R.id.tvToBeTested)
        // learnSource 0 selects the first label; any other value selects the second.
        helper.getView<TextView>(R.id.tvModel).text = if (item.learnSource==0) "基础练习" else "狂暴模式"
    }
}
