/*
 * Checks a server for a newer Android build and guides the user through fetching and installing
 * it. checkUpdate compares the reported version with a fixed number and answers through
 * UpdateCallback. showUpdateDialog's button checks free space and storage permissions, then opens
 * showDownloadDialog. That dialog builds a task from the download URL, directory and file name,
 * and attaches a DownloadListener that drives the progress bar and passes the finished APK path to
 * DownloadCallback. installApkCheckingPermission and installApk then hand the file to the system
 * installer, while the object-wide downloading flag keeps a second update dialog from opening
 * while one is showing.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider

import com.airbnb.lottie.LottieAnimationView
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.AppConstants
import com.brarelio.ai.xjenglish.app.DefaultResponseErrorListener
import com.brarelio.ai.xjenglish.app.EventTracker
import com.brarelio.ai.xjenglish.mvp.model.api.service.UpdateService
import com.brarelio.ai.xjenglish.mvp.model.entity.UpdateBean
import com.liulishuo.okdownload.d_2
import com.liulishuo.okdownload.f_2
import com.liulishuo.okdownload.h_2
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.i.c_2
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.schedulers.Schedulers

import java.io.File

import me.jessyan.rxerrorhandler.core.RxErrorHandler

object UpdateUtils {

    /**
     * Results of checkUpdate: exactly one of these methods is called for each request that reaches
     * sendRequest's success or error lambda.
     */
    interface UpdateCallback {
        fun onUpdateAvailable(bean: UpdateBean)
        fun onNoUpdate(bean: UpdateBean? = null)
        fun error(throwable: Throwable)
    }

    /**
     * Called by DownloadListener with the directory path joined to the file name once the transfer
     * ends as COMPLETED.
     */
    interface DownloadCallback {
        fun onDownloaded(path: String)
    }

    /**
     * True from the moment showUpdateDialog builds a dialog until that dialog is dismissed;
     * showUpdateDialog returns early while it is set.
     */
    private var downloading = false
    fun isDownloading(): Boolean = downloading
    fun setDownloading(value: Boolean) {
        downloading = value
    }

    /**
     * The tracker argument is not read here; the last lambda adds observeOn(Schedulers.io()) to
     * the stream that sendRequest passes in.
     */
    fun checkUpdate(context: Context, callback: UpdateCallback, tracker: Boolean) {
        val channel = Application.CHANNEL
        sendRequest(context, UpdateService::class.java, {
            it.checkAndroidVersion(channel)
        }, {
            // Fixed comparison value: a server version of 155 reports an update, while 154 or
            // lower calls onNoUpdate with no bean.
            val currentVersion = 154
            if (currentVersion < it.version) {
                callback.onUpdateAvailable(it)
            } else {
                callback.onNoUpdate()
            }
        }, {
            callback.error(it)
        }, {
            it.observeOn(Schedulers.io())
        })
    }

    /**
     * 显示下载版本的弹窗
     */
    fun showUpdateDialog(
        activity: Activity,
        updateBean: UpdateBean,
        downloadCallback: DownloadCallback,
        onDismiss: (() -> Unit)? = null
    ) {
        // Returning here means a second call made while an update dialog is open shows nothing and
        // does not touch the open dialog.
        synchronized(downloading) {
            if (downloading) {
                return
            }
        }
        // Checked before inflating, so no Dialog is ever created for an activity that
        // isActivityValid rejects.
        if (!isActivityValid(activity)) return
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_updata, null)
        val dialog =
            Dialog(activity, R.style.jy_BottomDialogTheme)
        dialog.setContentView(view)
        // The flag is raised before show and cleared only by the dismiss listener below, so every
        // path that closes the dialog (download start or close button) frees it for the next call.
        synchronized(downloading) {
            downloading = true
        }
        dialog.setOnDismissListener {
            clearDownloadingFlag(it)
        }
        dialog.show()
        EventTracker.track(activity, "ShowUpData", null)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Each detail line gets its own inflated row; an empty detail list leaves the description
        // area empty.
        for (text in updateBean.detail) {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.flipper_text, null)
            itemView.findViewById<TextView>(R.id.tv_desc).text = text
            view.findViewById<LinearLayout>(R.id.dialog_updata_desc).addView(itemView)
        }
        // A null isForceUpdate counts as not forced, so the close button stays visible; a forced
        // update with no close button can only be left by starting the download.
        if (updateBean.isForceUpdate == true) {
            view.findViewById<ImageView>(R.id.dialog_updata_close).makeGone()
        } else {
            view.findViewById<ImageView>(R.id.dialog_updata_close).makeVisible()
        }
        view.findViewById<TextView>(R.id.dialog_updata_version).text =
            "版本${updateBean.versionName ?: ""}"
        view.findViewById<RelativeLayout>(R.id.dialog_updata_button).setOnClickListener {
            onDownloadClick(activity, updateBean, downloadCallback, dialog, it)
        }
        view.findViewById<ImageView>(R.id.dialog_updata_close).setOnClickListener {
            onCloseClick(dialog, onDismiss, it)
        }
    }

    private fun clearDownloadingFlag(it: DialogInterface) {
        synchronized(downloading) {
            downloading = false
        }
    }

    private fun onDownloadClick(
        activity: Activity,
        updateBean: UpdateBean,
        downloadCallback: DownloadCallback,
        dialog: Dialog,
        it: View?
    ) {
        //空间不足，提示并退出更新
        val availableSpace = StorageUtils.availableSpace(activity)
        // The threshold is 150 * 1024 * 1024 = 157,286,400 bytes; below that only a toast appears
        // and the update dialog stays open.
        if (availableSpace < 150 * 1024 * 1024) {
            ToastUtils.showToast(activity, "剩余存储空间不足")
        } else {
            val mRxPermissions = RxPermissions(activity)
            val mErrorHandler =
                RxErrorHandler.builder().with(activity).responseErrorListener(
                    DefaultResponseErrorListener()
                ).build()
            // Both storage permissions are requested together; either failure callback only shows
            // a toast and leaves the update dialog open for another try.
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    val versionName = updateBean.versionName ?: ""
                    // File name example: versionName "2.3.0" and version 155 give
                    // com.brarelio.ai.xjenglish_v2.3.0_155.apk; a null versionName leaves the part
                    // after v empty.
                    showDownloadDialog(
                        activity,
                        updateBean,
                        AppConstants.DOWNLOAD_DIR,
                        "com.brarelio.ai.xjenglish_v${versionName}_${updateBean.version}.apk",
                        downloadCallback
                    )
                    // Dismissing after the download dialog is shown fires clearDownloadingFlag,
                    // which lets DownloadListener reopen showUpdateDialog if the transfer fails.
                    dialog.dismiss()
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    Toast.makeText(activity, "需要外部存储权限", Toast.LENGTH_SHORT).show()
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    Toast.makeText(activity, "需要外部存储权限", Toast.LENGTH_SHORT).show()
                }
            }, mRxPermissions, mErrorHandler, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun onCloseClick(dialog: Dialog, onDismiss: (() -> Unit)?, it: View?) {
        dialog.dismiss()
        onDismiss?.invoke()
    }

    /**
     * Loads the animation from the app's assets; a null view makes every call here a no-op.
     */
    fun setupAnimation(animationView: LottieAnimationView?) {
        animationView?.setImageAssetsFolder("downloadxj/images")
        animationView?.setAnimation("downloadxj/xiaojingceping.json")
        animationView?.l(true)
        animationView?.n()
    }

    /**
     * 显示下载进度弹窗
     */
    fun showDownloadDialog(
        activity: Activity,
        updateBean: UpdateBean,
        path: String,
        fileName: String,
        downloadCallback: DownloadCallback
    ) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_updata_process, null)
        val dialog =
            Dialog(activity, R.style.jy_BottomDialogTheme)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        // The seek bar is disabled so it only displays progress written by DownloadListener and
        // cannot be dragged.
        view.findViewById<SeekBar>(R.id.dialog_updata_progress_seekbar).isEnabled = false
        setupAnimation(view.findViewById(R.id.dialog_updata_progress_animation))
        // path is appended to StorageUtils.externalDir() as is, so it must carry its own
        // separators; the same joined string is passed to the listener as filePath.
        val fullPath = "${StorageUtils.externalDir()}${path}"
        c_2.j()
        // Runs StorageUtils.deleteFile on the target path before a new task is built for it.
        StorageUtils.deleteFile(fullPath)
        val downloadTaskBuilder =
            d_2.a(updateBean.downloadUrl, fullPath, fileName)
        downloadTaskBuilder.c(fileName)
        downloadTaskBuilder.b(1)
        downloadTaskBuilder.e(30)
        downloadTaskBuilder.f(false)
        downloadTask = downloadTaskBuilder.a()
        // The listener receives everything it needs to dismiss this dialog, report the path, or
        // reopen the update dialog for a retry.
        downloadTask?.l(DownloadListener(view, downloadCallback, fullPath, fileName, dialog, activity, updateBean))
    }

    /**
     * Holds only the most recently built task; each call to showDownloadDialog replaces it.
     */
    private var downloadTask: d_2? = null

    class DownloadListener(
        private val view: View,
        private val downloadCallback: DownloadCallback,
        private val filePath: String,
        private val fileName: String,
        private val dialog: Dialog,
        private val activity: Activity,
        private val updateBean: UpdateBean
    ) : com.liulishuo.okdownload.i.h.d_2() {
        /**
         * Set in n from info.j() and used as the denominator in j.
         */
        private var totalLength: Long = 0
        override fun a(task: d_2) {

        }

        override fun c(task: d_2, cause: EndCause, exception: Exception?, taskSpeed: h_2) {
            // Completion reports filePath + fileName, the same directory and name the task was
            // built with.
            if (cause == EndCause.COMPLETED) {
                downloadCallback.onDownloaded("$filePath$fileName")
                dialog.dismiss()
            } else if (cause == EndCause.ERROR || cause == EndCause.CANCELED) {
                // Looks up the task's index through f_2.k().a().f and removes that entry, then
                // runs StorageUtils.deleteFile on filePath before the retry.
                val putIndex = f_2.k().a().f(task)
                f_2.k().a().remove(putIndex)
                StorageUtils.deleteFile(filePath)
                dialog.dismiss()
                ToastUtils.showToast(activity, "更新失败，请重试")
                // The retry dialog gets no onDismiss, so closing it runs no caller code; it can
                // open because the earlier dismiss cleared downloading.
                showUpdateDialog(activity, updateBean, downloadCallback)
            } else {
                // Any other end cause skips the cleanup of the ERROR and CANCELED branch but still
                // dismisses the dialog and offers a retry.
                dialog.dismiss()
                ToastUtils.showToast(activity, "更新失败，请重试")
                showUpdateDialog(activity, updateBean, downloadCallback)
            }
        }

        override fun e(
            task: d_2,
            blockIndex: Int,
            blockInfo: com.liulishuo.okdownload.core.breakpoint.a,
            blockSpeed: h_2
        ) {

        }

        override fun j(task: d_2, progress: Long, taskSpeed: h_2) {
            // Percentage example: 5,242,880 of 20,971,520 bytes gives 0.25 * 100 = 25, shown as
            // 25% on both the bar and the text.
            val p = (progress.toFloat() / totalLength * 100).toInt()
            view.findViewById<SeekBar>(R.id.dialog_updata_progress_seekbar).progress = p
            view.findViewById<TextView>(R.id.dialog_updata_progress_desc).text = "更新进度:${p}%"
        }

        override fun n(
            task: d_2,
            info: com.liulishuo.okdownload.core.breakpoint.c_2,
            flag: Boolean,
            model: com.liulishuo.okdownload.i.h.f.c_2.b_2
        ) {
            totalLength = info.j()
        }

        override fun q(
            task: d_2,
            blockIndex: Int,
            code: Int,
            headFields: Map<String, List<String>>
        ) {

        }

        override fun s(task: d_2, blockIndex: Int, currentLength: Long, blockSpeed: h_2) {

        }

        override fun u(
            task: d_2,
            blockIndex: Int,
            headerFields: Map<String, List<String>>
        ) {

        }
    }

    /**
     * 安装apk
     */
    fun installApk(activity: Activity, apkFile: File) {

        // Builds a VIEW intent that asks the system package installer to open the APK.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // Before Android 7.0 a plain file URI is used; from 7.0 on a FileProvider content URI is
        // used, and its authority string must match the provider declared in the manifest.
        val data: Uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(apkFile)
        } else {
            FileProvider.getUriForFile(
                activity,
                "com.brarelio.ai.xjenglish.fileProvider",
                apkFile
            )
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive")
        // NEW_TASK replaces any flags set earlier; the read grant added after it lets the
        // installer open the content URI.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The result arrives in the activity's onActivityResult under request code 1000.
        activity.startActivityForResult(intent, 1000)
    }

    /**
     * path must be non-null, since the File constructor throws NullPointerException for a null
     * string.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun installApkCheckingPermission(activity: Activity, path: String?, permissionCode: Int) {
        val apkFile: File
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /*
             * VERSION.SDK_INT >= Build.VERSION_CODES.O   android 8.0及以上版本
             */
            val hasInstallPermission = activity.packageManager.canRequestPackageInstalls()
            // Without permission to install unknown apps, this opens the settings page under
            // permissionCode and returns without installing, so the caller must call again once
            // that result comes back.
            if (!hasInstallPermission) { // 未允许安装未知来源应用时跳转设置页
                val uri = Uri.parse("package:" + activity.packageName)
                val intent =
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                activity.startActivityForResult(intent, permissionCode)
                return
            } else {
                apkFile = File(path)
            }
        } else {
            /*
             * VERSION.SDK_INT < Build.VERSION_CODES.O   android 8.0以下版本
             */
            apkFile = File(path)
        }
        installApk(activity, apkFile)
    }
}
