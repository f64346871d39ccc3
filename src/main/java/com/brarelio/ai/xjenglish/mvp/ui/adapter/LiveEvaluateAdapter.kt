/*
 * Shows evaluation phrases, one string per row. bindEvaluate puts the text in ctv_evaluate and
 * registers that view as a child click target, so the host learns which phrase was tapped.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import java.util.ArrayList

class LiveEvaluateAdapter(layoutResId: Int, data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    private val evaluates = data

    protected fun bindEvaluate(helper: BaseViewHolder, evaluate: String?) {
        helper.setText(R.id.ctv_evaluate, evaluate).addOnClickListener(R.id.ctv_evaluate)
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        bindEvaluate(helper, item)
    }
}
