/*
 * Immutable result for one quizzed sentence: user audio URL, word-index strings, score, ranking
 * and quizzed flag.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class QuizSentencesResult(
    val userAudioUrl: String,
    val badWordsIndex: String,
    val goodWordsIndex: String,
    val score: Float,
    val sentenceId: Int,
    val text: String,
    val ranking: String,
    val hasQuized: Boolean
)
