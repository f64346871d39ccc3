package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * Desc: 提交选择题做答结果
 */
data class SpeakingTrainingChoiceTestSubmitBean(var wordId: Int? = null, var answer: String? = null)
