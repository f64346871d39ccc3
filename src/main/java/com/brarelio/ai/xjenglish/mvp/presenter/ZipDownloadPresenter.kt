/*
 * Downloads one file to a fixed location with okdownload and skips the network when a file with a
 * matching MD5 already exists. The task and its headers are built once, at construction. start
 * either reports completion at once or enqueues the task with a listener that forwards start,
 * progress and end events to the optional callbacks. cancel stops that same task.
 */
package com.brarelio.ai.xjenglish.mvp.presenter

import android.util.Log
import com.brarelio.ai.xjenglish.app.utils.FileUtils2
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import java.io.File

class ZipDownloadPresenter(
        private val token: String,
        private val url: String,
        private val parentPath: String,
        private val fileName: String,
        private val checksum: String?,
        val onComplete: ((path: String) -> Unit)?,
        val onStart: (() -> Unit)?,
        val onProgress: ((latent: Long, total: Long) -> Unit)?,
        val onEnd: ((task: DownloadTask, cause: EndCause, realCause: Exception?) -> Unit)?
) {

    /**
     * Built once per presenter with the headers Platform, Version and authorization, so every
     * start and cancel acts on this one task.
     */
    private val task: DownloadTask = let {
        val headMap: MutableMap<String, MutableList<String>> = HashMap(3)
        val header1 = "Platform" to mutableListOf("Android")
        headMap[header1.first] = header1.second
        val header2 = "Version" to mutableListOf(112.toString())
        headMap[header2.first] = header2.second
        val header3 = "authorization" to mutableListOf(token)
        headMap[header3.first] = header3.second

        val builder = DownloadTask.Builder(url, parentPath, fileName)
        builder.setFilename(fileName)
        // Limits progress callbacks to at most one about every 30 milliseconds.
        builder.setMinIntervalMillisCallbackProcess(30)
        // With this set to false, okdownload does not skip a file it already finished. Reuse is
        // decided only by the MD5 check in start.
        builder.setPassIfAlreadyCompleted(false)
        builder.setHeaderMapFields(headMap)
        builder.build()
    }

    fun start() {
        // The path is a plain concatenation, so parentPath must end with a separator.
        val path = parentPath + fileName
        // 文件已存在且校验一致时直接回调完成，不再发起下载
        FileUtils2.createDirectory(parentPath)
        val file = File(parentPath + fileName)
        if (file.exists() && file.isFile) {
            val md5 = FileUtils2.getFileMd5(path)!!
            // The comparison ignores case. A null checksum never matches, so the file is
            // downloaded again.
            if (md5.equals(checksum, true)) {
                onStart?.invoke()
                // Reports 1 of 1, so listeners see a full bar even though nothing was downloaded.
                onProgress?.invoke(1, 1)
                onComplete?.invoke(path)
                return
            }
        }

        task.enqueue(object : DownloadListener4WithSpeed() {
            // Stays 0 until infoReady runs, so any progress reported before then shows a total of
            // 0.
            private var total_length: Long = 0L

            override fun taskStart(task: DownloadTask) {
                onStart?.invoke()
            }

            // Connection and block events are not used; only task-level progress is forwarded.
            override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {
                ;
            }

            override fun progressBlock(task: DownloadTask, blockIndex: Int, increaseBytes: Long, blockSpeed: SpeedCalculator) {
                ;
            }

            override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo, blockSpeed: SpeedCalculator) {
                ;
            }

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {
                ;
            }

            override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
                Log.v("ZipDownloadPresenter", "download to ${task.filename} : $currentOffset / $total_length")
                onProgress?.invoke(currentOffset, total_length)
            }

            override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
                total_length = info.totalLength
            }

            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
                when (cause) {
                    EndCause.COMPLETED -> {
                        // On success only onComplete runs; onEnd is not called.
                        onComplete?.invoke(path)
                    }
                    // Error and cancel both clear the resume data and then report through onEnd.
                    // Any other end cause invokes no callback.
                    EndCause.ERROR, EndCause.CANCELED -> {
                        // Removing the breakpoint record makes the next start download from the
                        // beginning instead of resuming from partial data.
                        val info = OkDownload.with().breakpointStore().findOrCreateId(task)
                        OkDownload.with().breakpointStore().remove(info)
                        onEnd?.invoke(task, cause, realCause)
                    }
                    else -> {

                    }
                }
            }

        })
    }

    fun cancel() {
        // Stops the shared task. If it was enqueued, the listener's CANCELED branch reports the
        // stop through onEnd.
        return task.cancel()
    }
}
