/*
 * Request with default core type "en.pred.score" and an optional reference text, which is null
 * unless given.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

class PronRequest(
        var refText: String? = null
) : BaseRequest() {
    private var coreType: String? = "en.pred.score"
    override fun getCoreType(): String? = coreType
    override fun setCoreType(coreType: String?) { this.coreType = coreType }
}
