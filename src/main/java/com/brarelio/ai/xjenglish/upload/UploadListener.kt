package com.brarelio.ai.xjenglish.upload

/**
 * Receives the progress of an upload and, once, its result.
 */
interface UploadListener {
    fun onResult(uploadResult: UploadResult)

    fun onProgress(current: Long, total: Long)
}
