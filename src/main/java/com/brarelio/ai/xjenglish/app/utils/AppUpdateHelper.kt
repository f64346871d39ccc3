/*
 * Drives the in-app update flow: checkNewestVersion asks the update service for the latest version
 * and reports through UpdateCheckCallback, and showUpdateDialog shows the release notes. The
 * dialog's update button leads to startApkDownload, which opens a progress dialog and enqueues an
 * OkDownload task. Download events go to UpdateDownloadListener, which hands the finished file
 * path to ApkDownloadCallback, and checkAndInstall or installApk then open the system package
 * installer. showUpdateDialog sets the dialogShowing flag and UpdateDismissListener clears it, so
 * only one update dialog is open at a time.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.v4.content.FileProvider
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.mvp.model.api.service.UpdateService
import com.brarelio.ai.xjenglish.mvp.model.entity.UpdateBean
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * APP更新辅助类
 */
object AppUpdateHelper {

    /**
     * Set when an update dialog is shown and cleared by UpdateDismissListener when it is
     * dismissed; while it is true, showUpdateDialog returns without showing anything.
     */
    private var dialogShowing: Boolean = false
    /**
     * Holds the task most recently built by startApkDownload; each new call replaces it.
     */
    private var downloadTask: com.liulishuo.okdownload.DownloadTask? = null

    /**
     * 显示更新提示框
     *
     * @param activity 上下文
     * @param updateBean 更新实体
     * @param downloadCallback 下载回调
     * @param onDismiss 弹窗关闭回调
     */
    fun showUpdateDialog(activity: Activity, updateBean: UpdateBean, downloadCallback: ApkDownloadCallback, onDismiss: (() -> Unit)? = null) {
        // A second call while a dialog is open is ignored, so repeated version checks do not stack
        // dialogs.
        synchronized(dialogShowing) {
            if (dialogShowing) {
                return
            }
        }

        // 检查 Activity 是否有效
        if (!CommonUtils.isActivityValid(activity)) return

        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_check_update_new, null)
        val dialog = Dialog(activity, R.style.Dialog_Transparent)
        dialog.setContentView(contentView)
        // The flag is raised only after the activity check passes, so an invalid activity leaves
        // it false and a later call can still show the dialog.
        synchronized(dialogShowing) {
            dialogShowing = true
        }
        dialog.setOnDismissListener(UpdateDismissListener)

        dialog.show()

        AnalyticsTracker.trackCustomEvent(activity, "ShowUpData", null)

        // With both switches off, back presses and outside taps do not close the dialog; only the
        // close icon or the update button do.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        // Each entry of detail becomes one inflated row in the description list, in order; an
        // empty list leaves the list blank.
        for (ss in updateBean.detail) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_updata_desc, null)
            val tv = view.findViewById<TextView>(R.id.tv_desc)
            tv.text = ss
            contentView.findViewById<LinearLayout>(R.id.dialog_updata_desc).addView(view)
        }
        // A forced update hides the close icon, which leaves the update button as the only way
        // out; false or null keeps the icon visible.
        if (updateBean.isForceUpdate == true) {
            CommonUtils.hide(contentView.findViewById<ImageView>(R.id.dialog_updata_close))
        } else {
            CommonUtils.show(contentView.findViewById<ImageView>(R.id.dialog_updata_close))
        }
        // A null versionName shows just the prefix.
        contentView.findViewById<TextView>(R.id.dialog_updata_version).text = "版本" + (updateBean.versionName ?: "")

        contentView.findViewById<RelativeLayout>(R.id.dialog_updata_button).setOnClickListener(UpdateButtonClickListener(activity, updateBean, downloadCallback, dialog))
        contentView.findViewById<ImageView>(R.id.dialog_updata_close).setOnClickListener(UpdateCloseClickListener(dialog, onDismiss))
    }

    /**
     * 开始下载
     *
     * @param activity 上下文
     * @param updateBean 更新实体
     * @param downPath 下载路径
     * @param fileName 文件名
     * @param downloadCallback 下载回调
     */
    fun startApkDownload(activity: Activity, updateBean: UpdateBean, downPath: String, fileName: String, downloadCallback: AppUpdateHelper.ApkDownloadCallback) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_check_update_progress, null)
        val loadingDialog = Dialog(activity, R.style.Dialog_Transparent)
        loadingDialog.setContentView(view)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setCancelable(false)

        loadingDialog.show()

        view.findViewById<SeekBar>(R.id.dialog_updata_progress_seekbar).isEnabled = false

        val animationView = view.findViewById<LottieAnimationView>(R.id.dialog_updata_progress_animation)
        playDownloadAnimation(animationView)

        // The target directory is the external storage root plus downPath, and
        // UpdateDownloadListener later joins it to fileName by plain concatenation, so downPath is
        // expected to end with a separator.
        val localImgDir = Environment.getExternalStorageDirectory().absolutePath + downPath
        com.liulishuo.okdownload.core.Util.enableConsoleLog()
        // Clearing the directory first removes any earlier partial or finished APK, so each
        // attempt downloads from scratch.
        FileUtils2.deleteRecursively(localImgDir)

        val builder = com.liulishuo.okdownload.DownloadTask.Builder(updateBean.downloadUrl, localImgDir, fileName)
        // Progress callbacks arrive at most every 30 ms, and setPassIfAlreadyCompleted(false)
        // makes OkDownload download again even when it has this task recorded as complete.
        downloadTask = builder.setFilename(fileName).setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false).build()

        downloadTask?.enqueue(UpdateDownloadListener(view, downloadCallback, localImgDir, fileName, loadingDialog, activity, updateBean))
    }

    /**
     * 播放下载动画
     */
    fun playDownloadAnimation(animationView: LottieAnimationView?) {
        animationView?.setImageAssetsFolder("downloadxj/images")
        animationView?.setAnimation("downloadxj/xiaojingceping.json")
        animationView?.loop(true)
        animationView?.playAnimation()
    }

    /**
     * 安装应用
     */
    fun installApk(activity: Activity, file: File) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)

        val data: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(activity, "com.brarelio.ai.xjenglish.fileProvider", file)
        } else {
            Uri.fromFile(file)
        }

        intent.setDataAndType(data, "application/vnd.android.package-archive")
        // The flags are first assigned and then added to, so the installer activity gets both the
        // new-task flag and read access to the Uri.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, 1000)
    }

    /**
     * On Android O and later, if the app may not install packages, this opens the unknown-sources
     * settings page for this package with requestCode and returns without installing; the result
     * comes back to the activity's onActivityResult, and the install has to be started again from
     * there.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun checkAndInstall(activity: Activity, apkPath: String, requestCode: Int) {
        val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!activity.packageManager.canRequestPackageInstalls()) {
                activity.startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:${activity.packageName}")), requestCode)
                return
            } else File(apkPath)
        } else {
            File(apkPath)
        }

        installApk(activity, file)
    }

    /**
     * 检查服务器上最新版本信息
     */
    fun checkNewestVersion(context: Context, callback: AppUpdateHelper.UpdateCheckCallback, isShowDialog: Boolean) {
        val channel = Application.channel

        CommonUtils.request(context, UpdateService::class.java, {
            return@request it.checkAndroidVersion(channel)
        }, {
            it.version
            // Only a server version above the fixed value 112 counts as an update; for example 113
            // calls onUpdateAvailable, while 112 or lower calls onNoUpdate with no argument.
            if (112 < it.version) {
                callback.onUpdateAvailable(it)
            } else {
                callback.onNoUpdate()
            }
        }, {
            callback.onCheckFailed(it)
        }, {
            // The last lambda makes the result observed on Schedulers.io(), so any UI work in the
            // callbacks needs to switch to the main thread.
            it.observeOn(Schedulers.io())
        })
    }

    /**
     * Called by UpdateDismissListener to clear the flag when an update dialog closes.
     */
    fun setDialogShowing(dialogShowing: Boolean) {
        this.dialogShowing = dialogShowing
    }

    fun isDialogShowing(): Boolean {
        return dialogShowing
    }

    /**
     * onNoUpdate has a default null argument, and checkNewestVersion calls it without one.
     */
    interface UpdateCheckCallback {

        /**
         * 发现新版本时的回调
         */
        fun onUpdateAvailable(updateBean: UpdateBean)

        /**
         * 检查失败时的回调
         */
        fun onCheckFailed(e: Throwable)

        /**
         * 未发现新版本时的回调
         */
        fun onNoUpdate(updateBean: UpdateBean? = null)
    }

    /**
     * onDownloaded receives the download directory joined to the file name.
     */
    interface ApkDownloadCallback {

        /**
         * 下载完成
         */
        fun onDownloaded(imgPath: String)
    }
}
