/*
 * Request built from a question id, number, English text and stressed words with their indexes,
 * extending BaseRequest with its own core type.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import java.util.ArrayList

class RedBookRequest(
    questionId: String, number: String, engText: String,
    stressWords: String,
    stressWordsIndex: ArrayList<Int>
) : BaseRequest() {
    /**
     * Starts as "redbook"; the two overrides below read and replace this field.
     */
    private var coreType: String? = "redbook"
    override fun getCoreType(): String? = coreType
    override fun setCoreType(coreType: String?) { this.coreType = coreType }
    var questionId: String = questionId
    var number: String = number
    var engText: String = engText
    var stressWords: String = stressWords
    var stressWordsIndex: ArrayList<Int> = stressWordsIndex
}
