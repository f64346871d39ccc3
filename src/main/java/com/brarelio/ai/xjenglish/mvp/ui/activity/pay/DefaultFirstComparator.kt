package com.brarelio.ai.xjenglish.mvp.ui.activity.pay

import com.brarelio.ai.xjenglish.mvp.model.entity.AddrInfoBean

// Orders addresses so that the one marked as default comes first.
class DefaultFirstComparator : Comparator<AddrInfoBean> {

	override fun compare(o1: AddrInfoBean?, o2: AddrInfoBean?): Int {
		// isDefault is negated so larger values sort first, and null counts as 0.
		return compareValues(-(o1?.isDefault ?: 0), -(o2?.isDefault ?: 0))
	}

}
