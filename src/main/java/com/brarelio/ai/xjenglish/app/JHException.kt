package com.brarelio.ai.xjenglish.app

/**
 * An error the server reported in the body of an answer (codes 402/405): the message is the
 * server's text, errorCode its code, so callers can tell 402 from 405.
 */
open class JHException(message: String) : Exception(message) {
    var errorCode: String? = null
}
