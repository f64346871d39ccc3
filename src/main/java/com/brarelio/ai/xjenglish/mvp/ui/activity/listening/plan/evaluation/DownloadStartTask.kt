/*
 * Records the newest byte offset of a running download on the UI thread, as posted by
 * DownloadProgressListener.progress.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import com.brarelio.ai.xjenglish.app.utils.DownloadTaskExtras
import com.liulishuo.okdownload.DownloadTask

internal class DownloadStartTask(private val task: DownloadTask, private val currentOffset: Long) : () -> Unit {

    override fun invoke() {
        DownloadTaskExtras.setOffset(task, currentOffset)
        DownloadTaskExtras.getTotalLength(task)
        DownloadTaskExtras.getFileName(task)
    }
}
