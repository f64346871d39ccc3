/*
 * Start payload keyed by exam id instead of theme, with version 1; ts records the moment of
 * construction.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

class IeltsStartPack(var sessionId: String?, var userId: String?, var examId: String?) {
    var action = "start"
    var version = 1
    var platform = "Android"
    var appVersion = 112.toString()
    var ts = System.currentTimeMillis()
}
