/*
 * Updates the prep screen's state on the UI thread when one section download ends. A completed
 * download sets its taskStatus slot to 1 and sets downloadComplete once every slot is 1. An error
 * or cancel sets the slot back to 0, sets downloadComplete to false and removes the stored
 * breakpoint. Other end causes change nothing, and the layout is only refreshed after the user has
 * pressed start.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import android.util.Log

import com.brarelio.ai.xjenglish.app.utils.DownloadTaskExtras
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.OkDownload

internal class DownloadEndTask(
        private val listener: DownloadProgressListener,
        private val cause: EndCause,
        private val task: DownloadTask
) : () -> Unit {

    override fun invoke() {
        val activity = listener.activity
        when (cause) {
            EndCause.COMPLETED -> {
                // 下载完成
                val etag = DownloadTaskExtras.getFileName(task)
                // Tag 6 holds the section index set in downloadAudios. With statuses [1, 0, 1],
                // finishing index 1 gives [1, 1, 1], and the check below then sets
                // downloadComplete.
                activity.taskStatus[task.getTag(6) as Int] = 1
                Log.i(listener::class.java.simpleName, "downloaded task ${task.getTag(6)} succeed, $etag")
                if (activity.taskStatus.all { it == 1 }) {
                    activity.downloadComplete = true
                }
                if (activity.evaluating) {
                    activity.updateLayoutVisibility()
                }
            }
            EndCause.ERROR, EndCause.CANCELED -> {
                // 下载失败或取消下载
                val etag = DownloadTaskExtras.getFileName(task)
                activity.taskStatus[task.getTag(6) as Int] = 0
                activity.downloadComplete = false
                // Removing the breakpoint record makes the next enqueue of this URL download from
                // the start instead of resuming a partial file.
                val id = OkDownload.with().breakpointStore().findOrCreateId(task)
                OkDownload.with().breakpointStore().remove(id)
                Log.i(listener::class.java.simpleName, "downloaded task ${task.getTag(6)} failed, $etag")
                if (activity.evaluating) {
                    activity.updateLayoutVisibility()
                }
            }
            else -> {}
        }
    }
}
