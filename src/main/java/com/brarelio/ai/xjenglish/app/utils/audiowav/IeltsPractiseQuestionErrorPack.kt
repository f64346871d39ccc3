/*
 * Error payload whose action and refText default to fixed error strings.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

class IeltsPractiseQuestionErrorPack(
    var userId: String?,
    var sessionId: String?,
    var action: String = "error",
    var refText: String = "error info"
)
