package com.brarelio.ai.xjenglish.mvp.model.entity

class WordRequest(refText: String? = null) : BaseRequest() {
    /**
     * Overrides the base coreType; each new WordRequest starts with this value.
     */
    override var coreType: String? = "en.word.score"
    var refText: String? = refText
}
