/*
 * Runnable that re-binds the fragment's current question data; it exits when the fragment has no
 * context.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.runWithContext

class DelayedRefreshRunnable(private val fragment: IeltsKeyKingPractiseBaseFragment) : Runnable {
	override fun run() {
		runWithContext(fragment.context ?: return) {
			val questionData = fragment.questionData
			// The !! throws if questionData has not been set when this runs.
			fragment.bindQuestionData(questionData!!)
		}
	}
}
