/*
 * Orders sentence beans by ascending start time, using compareValues, which places null before any
 * non-null value.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean

class SentenceStartTimeComparator : Comparator<ListeningPracticeQuestionSentencesInfoBean> {
    override fun compare(o1: ListeningPracticeQuestionSentencesInfoBean, o2: ListeningPracticeQuestionSentencesInfoBean): Int {
        return compareValues(o1.startTime, o2.startTime)
    }
}
