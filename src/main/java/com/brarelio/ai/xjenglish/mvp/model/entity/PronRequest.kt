package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * refText defaults to null, so a request built with no arguments carries no reference text.
 */
class PronRequest(
        var refText: String? = null
) : BaseRequest() {
    override var coreType: String? = "en.pred.score"
}
