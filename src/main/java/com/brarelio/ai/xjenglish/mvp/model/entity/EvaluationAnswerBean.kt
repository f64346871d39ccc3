/*
 * Holds one answer record: question id, text, an integer answer type, and costTime kept as a
 * string.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class EvaluationAnswerBean(
    var quesId: Int,
    var text: String,
    var costTime: String,
    var answerType: Int,
)
