/*
 * Reads and writes per-task values in a DownloadTask's numbered tags. Each setter and its getter
 * use the same key, and getters cast back to the type that was written.
 */
package com.brarelio.ai.xjenglish.app.utils

import com.liulishuo.okdownload.DownloadTask

/**
 * Values stored in the tags of a [DownloadTask]:
 * 1 offset, 2 total length, 3 file name, 5 display name.
 */
object DownloadTaskExtras {

    fun getTotalLength(task: DownloadTask): Long {
        // A task with no total-length tag yields 0 rather than null.
        return task.getTag(2) as Long? ?: 0L
    }

    fun setOffset(task: DownloadTask, l: Long) {
        task.addTag(1, l)
    }

    fun setFileName(task: DownloadTask, name: String) {
        task.addTag(3, name)
    }

    fun getFileName(task: DownloadTask): String? {
        return task.getTag(3) as String?
    }

    fun setTotalLength(task: DownloadTask, l: Long) {
        task.addTag(2, l)
    }

    fun setDisplayName(task: DownloadTask, name: String) {
        task.addTag(5, name)
    }

    /**
     * The entity tag is kept under key 4.
     */
    fun setEtag(task: DownloadTask, etag: String) {
        task.addTag(4, etag)
    }

    fun getEtag(task: DownloadTask): String? {
        return task.getTag(4) as String?
    }

    fun getDisplayName(task: DownloadTask): String? {
        return task.getTag(5) as String?
    }
}
