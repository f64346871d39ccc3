/*
 * Predicate that keeps a sentence only when isAnswerSent is exactly true, so a null or false flag
 * rejects it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean

internal object DataAnswerSentFilter : (ListeningPracticeQuestionSentencesInfoBean) -> Boolean {
    override fun invoke(it: ListeningPracticeQuestionSentencesInfoBean) = (it.isAnswerSent == true)
}
