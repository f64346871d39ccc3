/*
 * Exception holding just a message, with no extra fields or behaviour.
 */
package com.brarelio.ai.xjenglish.app

class VideoPlayerException(message : String) : Exception(message)
