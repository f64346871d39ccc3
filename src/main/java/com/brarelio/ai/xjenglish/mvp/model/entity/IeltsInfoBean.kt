/*
 * Holds IELTS progress figures, with scores as strings and finish rates as integers, overall and
 * for parts one to three, and extends JsonModel.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.brarelio.ai.xjenglish.mvp.ui.widget.JsonModel

data class IeltsInfoBean (
    val currentScore: String,
    val finishRate: Int,
    val fluencyScore: String,
    val grammerScore: String,
    val part1FinishRate: Int,
    val part2FinishRate: Int,
    val part3FinishRate: Int,
    val pronScore: String,
    val vocabularyScore: String
): JsonModel()
