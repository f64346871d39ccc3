/*
 * Builds the message that starts a voice stream, wrapping a request with a fixed action, version
 * and platform and a creation-time timestamp.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

class VoiceStreamStart<T : BaseRequest> @JvmOverloads constructor(
    requestKey: String? = null,
    request: T,
    compressed: Boolean = false,
    sessionId: String? = null,
    userData: String? = null,
    secret: WSSecret? = WSSecret()
) {
    var action: String? = "start"
    var ts: Long = System.currentTimeMillis()
    var version: Int = 1
    var appVersion = 112.toString()
    var platform = "Android"
    var requestKey: String? = requestKey
    var request: T? = request
    /**
     * compareTo(false) gives 1 when the flag is true and 0 when it is false.
     */
    var compressed: Int = compressed.compareTo(false)
    var sessionId: String? = sessionId
    var userData: String? = userData
    var app: WSSecret? = secret ?: WSSecret()
}
