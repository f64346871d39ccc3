package com.brarelio.ai.xjenglish.upload

/**
 * Code 0 carries the stored file's videoUrl; any other code carries a message.
 */
class UploadResult(val code: Int, val message: String?, val videoUrl: String?)
