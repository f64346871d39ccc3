/*
 * Handles the update button of the update dialog. It checks free storage and asks for external
 * storage read and write permission. Once permission is granted, it starts the APK download
 * through AppUpdateHelper and closes the dialog.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Toast
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.PathConfig
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.app.utils.AppUpdateHelper.ApkDownloadCallback
import com.brarelio.ai.xjenglish.mvp.model.entity.UpdateBean
import com.tbruyelle.rxpermissions2.RxPermissions
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class UpdateButtonClickListener(private val activity: Activity,
                              private val updateBean: UpdateBean,
                              private val downloadCallback: ApkDownloadCallback,
                              private val dialog: Dialog): View.OnClickListener {

    override fun onClick(v: View?) {
        val usableSize = FileUtils2.getAvailableStorageSize(activity)
        // 150 * 1024 * 1024 is 157,286,400 bytes; with less space available only a toast is shown
        // and the dialog stays open.
        if (usableSize < 150 * 1024 * 1024) {
            ToastUtils.showCenterToast(activity, "剩余存储空间不足")
        } else {
            // 申请外部存储权限
            PermissionUtil.requestPermission(object: PermissionUtil.RequestPermission {
                // On either kind of denial only a toast is shown, and the dialog stays open for
                // another try.
                override fun onRequestPermissionFailure(permissions: List<String>) {
                    Toast.makeText(activity, "需要外部存储权限", Toast.LENGTH_SHORT).show()
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    Toast.makeText(activity, "需要外部存储权限", Toast.LENGTH_SHORT).show()
                }

                override fun onRequestPermissionSuccess() {
                    // The file name joins versionName and version, e.g. versionName 2.1.0 and
                    // version 120 give com.brarelio.ai.xjenglish_v2.1.0_120.apk; a null
                    // versionName leaves nothing after _v.
                    AppUpdateHelper.startApkDownload(activity, updateBean, PathConfig.downloadDir, "com.brarelio.ai.xjenglish_v" + (updateBean.versionName ?: "") + "_" + updateBean.version + ".apk", downloadCallback)
                    // Dismissing the dialog clears the showing flag, so a failed download can
                    // reopen the update dialog.
                    dialog.dismiss()
                }
            }, RxPermissions(activity), RxErrorHandler.builder().with(activity)
                    .responseErrorListener(ErrorMessageHandler())
                    .build(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }
}
