/*
 * Callback that passes loaded question data to the fragment's binder, and skips it when the
 * fragment has no context, for example once it is detached.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.runWithContext
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData

class LoadQuestionHandler(private val fragment: IeltsKeyKingPractiseBaseFragment) : (IeltsQuestionData) -> Unit {
	
	override fun invoke(it: IeltsQuestionData) {
		runWithContext(fragment.context ?: return) {
			fragment.bindQuestionData(it)
		}
	}
}
