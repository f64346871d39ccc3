/*
 * Runnable that hides the progress dialog and opens the evaluation history screen with the quiz
 * status bean attached. It then records a custom analytics event whose name is built from the
 * callback's listKey.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHistoryActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

class OpenQuizHistoryTask(
    private val callback: QuizStatusCallback,
    private val bean: UserQuizStatusBean
) : Runnable {
    override fun run() {
        ProgressDialogHelper.dismissProgressDialog()
        val intent = Intent(callback.parent.fragment.activity, EvluationHistoryActivity::class.java).apply {
            putExtra("userQuizStatusBean", bean)
        }
        callback.parent.fragment.startActivity(intent)
        // For example, a listKey of 3 gives the event name "evaluation_list_3"; no extra event
        // properties are passed.
        AnalyticsTracker.trackCustomEvent(
            callback.parent.fragment.context,
            "evaluation_list_${callback.listKey}",
            null
        )
    }
}
