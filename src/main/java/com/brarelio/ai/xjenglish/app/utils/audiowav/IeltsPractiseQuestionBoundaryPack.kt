/*
 * Mutable payload marking a practice question boundary. action must be supplied, while the
 * homework and answer ids default to null.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

class IeltsPractiseQuestionBoundaryPack(
    var userId: String?,
    var sessionId: String?,
    var theme: String?,
    var requestKey: String?,
    var refText: String?,
    var action: String,
    var userHomeworkId: String? = null,
    var answerId: String? = null
)
