/*
 * Shows each option string in the ctv view of the given item layout and registers that view for
 * child clicks, so the fragment's item-child listener receives taps on it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R

class ListeningPlanListenReplaceAdapter constructor(layoutResId: Int, data: ArrayList<String>) :
	BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
	private val items = data



	protected fun setItemText(helper: BaseViewHolder, item: String?) {
		helper.setText(R.id.ctv, item)
			.addOnClickListener(R.id.ctv)
	}

	override fun convert(helper: BaseViewHolder, item: String?) {
		setItemText(helper, item)
	}

}
