/*
 * Finish payload carrying user and session ids, with action defaulting to end.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

class IeltsPractiseQuestionFinishPack(
    var userId: String?,
    var sessionId: String?,
    var action: String = "end"
)
