package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * Desc:提交跟读题做答结果
 */
class SpeakingTrainingRepeatTestSubmitBean(var sentenceId: Int? = null, var audioUrl: String? = null,
                                           var score: String? = null, var goodWordsIndex: List<String>? = null,
                                           var badWordsIndex: List<String>? = null, var missWordsIndex: List<String>? = null)
