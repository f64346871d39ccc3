/*
 * Immutable record of one word quiz: text, choices, user's choice, answer and ranking.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class QuizWordsResult(
    val answer: String,
    val wordId: Int, val text: String, val ranking: String, val userChoice: String, val choices: String
)
