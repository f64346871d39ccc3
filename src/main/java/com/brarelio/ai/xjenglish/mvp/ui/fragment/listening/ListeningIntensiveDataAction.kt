/*
 * Fills a ListeningPlanChapterIntensiveOriginalFragment with a loaded exercise item. It copies the
 * text id and audio url into the fragment and its host activity, then sorts the sentences into a
 * TimelineIndex. It sets the heading, enables sentence navigation and calls initView. Only when
 * the page has already finished does it also call listenPageInit.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.audiowav.TimelineIndex
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseQuesItemBeanV13
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningPlanChapterIntensiveActivity

internal class ListeningIntensiveDataAction internal constructor(private val fragment: ListeningPlanChapterIntensiveOriginalFragment, private val item: ListeningPlanExerciseQuesItemBeanV13) : () -> Unit {
    override fun invoke() {
        fragment.mLoadService.showSuccess()
        val quesInfo = item.articleAssenceLearnQuesInfo
        // Missing question info gives a textId of 0 here and an empty audio url below.
        val textId = quesInfo?.textId ?: 0
        fragment.textId = textId
        val audioUrl = if (quesInfo != null) {
            val url = quesInfo.audioUrl
            if (url != null) url else ""
        } else {
            ""
        }
        fragment.audioUrl = audioUrl
        val hostActivity = fragment.activity
        // The text id reaches the host activity only when that activity is a
        // ListeningPlanChapterIntensiveActivity.
        val activity = if (hostActivity is ListeningPlanChapterIntensiveActivity) hostActivity else null
        activity?.textId = fragment.textId
        fragment.pageInfo = quesInfo
        // This and the sentence list below throw NullPointerException when the item has no
        // question info or no sentences.
        val pageInfo = fragment.pageInfo!!
        val unsortedSentences = pageInfo.sentencesInfo!!
        // Sentences are shown in playback order
        val sentencesInfo = unsortedSentences.sortedWith(SentenceStartTimeComparator())
        fragment.audioWave = TimelineIndex(sentencesInfo)
        val topicTv: TextView? = fragment.view?.findViewById<TextView>(R.id.topic_tv)
        if (topicTv != null) {
            // For example, a set name "Book" with testNum 2 and sectionNum 3 gives "Book: Test
            // 2-Section 3". Null question info gives "null: Test null-Section null".
            topicTv.setText((if (quesInfo != null) quesInfo.setName else null).toString() + ": Test " + quesInfo?.testNum + "-" + "Section " + quesInfo?.sectionNum)
        }
        fragment.requireView().findViewById<TextView>(R.id.prev_sentence_tv).setEnabled(true)
        fragment.requireView().findViewById<TextView>(R.id.next_sentence_tv).setEnabled(true)
        val storedPageInfo = fragment.pageInfo
        if (storedPageInfo != null) {
            storedPageInfo.textId = fragment.textId
        }
        fragment.initView()
        if (fragment.pageFinished) {
            fragment.listenPageInit(fragment.pageInfo)
        }
    }
}
