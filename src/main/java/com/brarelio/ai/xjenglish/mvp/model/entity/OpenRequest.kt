/*
 * Holds a request with default core type "en.pict.score", one LM built from the reference text,
 * the question, and its own copy of the word list, unaffected by later changes to the caller's
 * list.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

class OpenRequest(refText: String, list: ArrayList<String>, question: String) : BaseRequest() {
    private var coreType: String? = "en.pict.score"
    override fun getCoreType(): String? = coreType
    override fun setCoreType(coreType: String?) { this.coreType = coreType }
    private var lm = ArrayList<LM>(1)
    private var wordList: ArrayList<String> = ArrayList()
    private var question: String = ""

    init {
        lm.add(LM(refText))
        wordList.addAll(list)
        this.question = question
    }
}
