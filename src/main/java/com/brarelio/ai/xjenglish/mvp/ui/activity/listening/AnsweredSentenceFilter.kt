/*
 * Keeps a sentence only when isAnswerSent is exactly true; false or null rejects it, so callers
 * can pass this object wherever a predicate is expected.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean

object AnsweredSentenceFilter :(ListeningPracticeQuestionSentencesInfoBean)->Boolean{
    override fun invoke(sentence: ListeningPracticeQuestionSentencesInfoBean): Boolean {
        return sentence.isAnswerSent==true
    }

}
