/*
 * Pairs the sentence quiz results with the word quiz results and extends JsonModel.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.brarelio.ai.xjenglish.mvp.ui.widget.JsonModel

data class TestAnalysisBean(
    val quizSentencesResult: List<QuizSentencesResult>,
    val quizWordsResult: List<QuizWordsResult>
) : JsonModel()
