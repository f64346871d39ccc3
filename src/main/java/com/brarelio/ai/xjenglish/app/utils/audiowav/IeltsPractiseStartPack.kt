/*
 * Start payload in which action, version 3, platform, app version and timestamp are set by the
 * class, not the constructor; ts records the moment of construction.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

class IeltsPractiseStartPack(
    var sessionId: String?,
    var userId: String?,
    var theme: String?
) {
    var action = "start"
    var version = 3
    var platform = "Android"
    var appVersion = 112.toString()
    var ts = System.currentTimeMillis()
}
