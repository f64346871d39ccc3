/*
 * Predicate accepting a sentence only when its nullable isAnswerSent flag equals true; a null flag
 * counts as not sent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean

internal object OnCreate5AnswerSentFilter : (ListeningPracticeQuestionSentencesInfoBean) -> Boolean {
    override fun invoke(it: ListeningPracticeQuestionSentencesInfoBean) = (it.isAnswerSent == true)
}
