package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.UpdateBean
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.e.a.c_2

class UpdateDownloadListener(private val contentView: View,
                             private val callback: AppUpdateHelper.ApkDownloadCallback,
                             private val filePath: String,
                             private val fileName: String,
                             private val dialog: Dialog,
                             private val activity: Activity,
                             private val updateBean: UpdateBean
) : com.liulishuo.okdownload.core.e.d() {

    private var totalBytes: Long = 0

    override fun a(task: com.liulishuo.okdownload.d) {

    }

    override fun a(task: com.liulishuo.okdownload.d, blockIndex: Int, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {

    }

    override fun a(task: com.liulishuo.okdownload.d, blockIndex: Int, currentBlockOffset: Long, blockSpeed: com.liulishuo.okdownload.h) {

    }

    override fun a(task: com.liulishuo.okdownload.d, blockIndex: Int, info: com.liulishuo.okdownload.core.breakpoint.a_2, blockSpeed: com.liulishuo.okdownload.h) {

    }

    override fun a(task: com.liulishuo.okdownload.d, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {

    }

    override fun a(task: com.liulishuo.okdownload.d, currentOffset: Long, taskSpeed: com.liulishuo.okdownload.h) {
        val progress = ((currentOffset.toFloat() / totalBytes) * 100).toInt()
        contentView.findViewById<SeekBar>(R.id.dialog_updata_progress_seekbar).progress = progress
        contentView.findViewById<TextView>(R.id.dialog_updata_progress_desc).text = "更新进度:$progress%"
    }

    override fun a(task: com.liulishuo.okdownload.d, info: com.liulishuo.okdownload.core.breakpoint.c_2, fromBreakpoint: Boolean, model: c_2.b_2) {
        totalBytes = info.g()
    }

    override fun a(task: com.liulishuo.okdownload.d, cause: EndCause, realCause: Exception?, taskSpeed: com.liulishuo.okdownload.h) {
        if (cause == EndCause.COMPLETED) {
            callback.onDownloaded(filePath + fileName)

            dialog.dismiss()
        } else if (cause == EndCause.ERROR || cause == EndCause.CANCELED) {
            val breakpointInfo = com.liulishuo.okdownload.f.j().c().b(task)
            com.liulishuo.okdownload.f.j().c().b(breakpointInfo)
            FileUtils2.deleteRecursively(filePath)
            dialog.dismiss()
            ToastUtils.showCenterToast(activity, "更新失败，请重试")

            AppUpdateHelper.showUpdateDialog(activity, updateBean, callback)
        }
    }
}
