/*
 * Error callback for the level-test request: it ignores the error and hides the loading dialog
 * through runIfActivityAlive on the home activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive

class LevelTestErrorHandler(private val homeActivity: IeltsReadingHomeActivity) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        homeActivity.runIfActivityAlive(HideLoadingAction)
    }
}
