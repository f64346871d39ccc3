/*
 * Passes okdownload callbacks on to the evaluation prep screen. Connection data is written to the
 * task's extras straight away. Progress and end events are wrapped in DownloadStartTask and
 * DownloadEndTask and posted through CommonUtils.runOnUi, so activity state is changed on the UI
 * thread. Retry and start events are ignored.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DownloadTaskExtras
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist

internal class DownloadProgressListener(
        val activity: ListeningEvaluationPrevActivity
) : DownloadListener1() {

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
        DownloadTaskExtras.setTotalLength(task, totalLength)
        DownloadTaskExtras.setOffset(task, currentOffset)
    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
        CommonUtils.runOnUi(activity, DownloadStartTask(task, currentOffset))
    }

    /**
     * Every end cause is passed on, and DownloadEndTask decides which ones change state.
     */
    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
        CommonUtils.runOnUi(activity, DownloadEndTask(this, cause, task))
    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

    }

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {

    }
}
