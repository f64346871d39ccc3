package com.brarelio.ai.xjenglish.upload

/**
 * One file to upload with the upload signature the app server handed out.
 */
class UploadRequest {
    var sign: String? = null
    var filePath: String? = null
    var isVideo: Boolean = false
}
