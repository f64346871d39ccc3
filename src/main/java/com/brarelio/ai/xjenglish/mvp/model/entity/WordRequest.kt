/*
 * Request carrying refText whose core type starts as en.word.score and can be replaced through
 * setCoreType.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

class WordRequest(refText: String? = null) : BaseRequest() {
    private var coreType: String? = "en.word.score"
    override fun getCoreType(): String? = coreType
    override fun setCoreType(coreType: String?) { this.coreType = coreType }
    var refText: String? = refText
}
