/*
 * Forwards a load failure to the fragment's error handling, and does nothing when the fragment has
 * no context.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.runWithContext

class LoadErrorHandler(private val fragment: IeltsKeyKingPractiseBaseFragment) : (Throwable) -> Unit {
	
	override fun invoke(it: Throwable) {
		runWithContext(fragment.context ?: return) {
			fragment.handleError(it)
		}
	}
}
