/*
 * Handles the play button in the analysis dialog's original-text section. It moves playback to the
 * first sentence that answers the question.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.support.v4.view.ViewPager
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class AnswerPlayClickListener(
    private val answers: List<ListeningPracticeQuestionSentencesInfoBean>,
    private val owner: AnswerAnalysisSetup
) :
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The page switch and seek run later through the ViewPager's message queue, so the
        // tracking call below fires first. With an empty answer list, only the tracking happens.
        owner.activity.findViewById<ViewPager>(R.id.view_pager)?.post {
            answers.getOrNull(0)?.let {
                owner.activity.findViewById<ViewPager>(R.id.view_pager)
                    .currentItem = 1
                // The native pager and the web page are both moved to page index 1 before the
                // dialog closes and playback seeks.
                owner.activity.changeListenPageOnWeb(1)
                owner.activity.analysisDialog?.dismiss()
                owner.activity.seekToSentence(it)
                owner.activity.setPlayAllOnWeb(owner.activity.gson.toJson(it))
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
