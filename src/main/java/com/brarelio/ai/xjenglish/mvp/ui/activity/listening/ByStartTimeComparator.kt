/*
 * Orders sentence info beans by ascending startTime, for sorting sentences into playback order.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import java.util.Comparator

class ByStartTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Both arguments are cast, so any T that is not a
        // ListeningPracticeQuestionSentencesInfoBean throws ClassCastException.
        return compareValues((o1 as ListeningPracticeQuestionSentencesInfoBean).startTime, (o2 as ListeningPracticeQuestionSentencesInfoBean).startTime)
    }
}
