/*
 * When invoked, writes a warning-level log line tagged with the activity's class name, giving its
 * cardId and type.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.util.Log

internal class GetDataLogAction(
    private val activity: ListeningPlanChapterFollowActivity,
) : () -> Unit {
    override fun invoke() {
        Log.w(
            activity::class.java.simpleName,
            "cardId: ${activity.cardId}, setType: ${activity.type}")
    }
}
