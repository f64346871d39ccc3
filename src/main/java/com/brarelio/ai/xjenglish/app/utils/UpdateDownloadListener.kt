/*
 * Receives OkDownload events for an APK download and drives its progress dialog. infoReady records
 * the total length, and progress turns the current offset into a percentage for the seek bar and
 * text. taskEnd either hands the finished file path to the callback or cleans up and reopens the
 * update dialog. The block and connection hooks are required by the listener base class and do
 * nothing here.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.UpdateBean
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

class UpdateDownloadListener(private val contentView: View,
                             private val callback: AppUpdateHelper.ApkDownloadCallback,
                             private val filePath: String,
                             private val fileName: String,
                             private val dialog: Dialog,
                             private val activity: Activity,
                             private val updateBean: UpdateBean
) : DownloadListener4WithSpeed() {

    /**
     * Filled in by infoReady before progress callbacks run; it stays 0 until then.
     */
    private var totalBytes: Long = 0

    override fun taskStart(task: DownloadTask) {

    }

    override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {

    }

    override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {

    }

    override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo, blockSpeed: SpeedCalculator) {

    }

    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {

    }

    override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
        // For example, 3,000,000 of 12,000,000 bytes gives 25, shown as 更新进度:25%.
        val progress = ((currentOffset.toFloat() / totalBytes) * 100).toInt()
        contentView.findViewById<SeekBar>(R.id.dialog_updata_progress_seekbar).progress = progress
        contentView.findViewById<TextView>(R.id.dialog_updata_progress_desc).text = "更新进度:$progress%"
    }

    override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
        totalBytes = info.totalLength
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
        // On completion the callback gets filePath + fileName, the same location the task was
        // built to write to.
        if (cause == EndCause.COMPLETED) {
            callback.onDownloaded(filePath + fileName)

            dialog.dismiss()
        } else if (cause == EndCause.ERROR || cause == EndCause.CANCELED) {
            // On an error or a cancel, the stored breakpoint record is removed and the directory
            // deleted, so the next attempt does not resume from the partial file.
            val breakpointInfo = OkDownload.with().breakpointStore().findOrCreateId(task)
            OkDownload.with().breakpointStore().remove(breakpointInfo)
            FileUtils2.deleteRecursively(filePath)
            dialog.dismiss()
            ToastUtils.showCenterToast(activity, "更新失败，请重试")

            // The dialog is reopened without onDismiss, so closing this new dialog does not run
            // the caller's original callback.
            AppUpdateHelper.showUpdateDialog(activity, updateBean, callback)
        } else {
            dialog.dismiss()
            ToastUtils.showCenterToast(activity, "更新失败，请重试")

            AppUpdateHelper.showUpdateDialog(activity, updateBean, callback)
        }
    }
}
