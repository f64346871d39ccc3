/*
 * Boundary payload with a request key, reference text and a required action.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

class IeltsQuestionBoundaryPack(
    var requestKey: String?,
    var refText: String?,
    var action: String
)
