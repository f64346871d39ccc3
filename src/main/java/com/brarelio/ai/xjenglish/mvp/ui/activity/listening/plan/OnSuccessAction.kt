/*
 * Wraps a voice stream result as a no-argument action that hands it to the activity's
 * handleVoiceStreamResult.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack

internal class OnSuccessAction(
    private val activity: ListeningPlanChapterFollowActivity,
    private val result: VoiceStreamResultPack,
) : () -> Unit {
    override fun invoke() {
        activity.handleVoiceStreamResult(result)
    }
}
