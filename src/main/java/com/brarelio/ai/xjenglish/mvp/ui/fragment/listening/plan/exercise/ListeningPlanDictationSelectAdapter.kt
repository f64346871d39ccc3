/*
 * Binds each string to the view with id ctv and registers that view for child clicks, so taps
 * reach the adapter's item-child click listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R

class ListeningPlanDictationSelectAdapter(layoutResId: Int , data: ArrayList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    private var words = data

    override fun convert(helper: BaseViewHolder, item: String?) {
        bindWord(helper, item)
    }

    protected fun bindWord(helper: BaseViewHolder, s: String?) {
        helper.setText(R.id.ctv, s).addOnClickListener(R.id.ctv)
    }
}
