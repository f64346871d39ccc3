/*
 * Shares a link to QQ with a thumbnail downloaded from imageUrl. shareToQq first requests
 * external-storage write permission; on success it checks that QQ is installed, loads the image
 * with Glide on a new thread, saves it as a timestamped JPEG under external storage and passes the
 * file path with the title, summary and url to Tencent's shareToQQ, whose result reaches the given
 * QqShareListener. A denied request shows a toast, while a denial with never-ask-again shows
 * RequestPermissionDialog, whose settings button opens the app settings.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.os.Environment
import timber.log.Timber
import com.bumptech.glide.Glide
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import me.jessyan.rxerrorhandler.core.RxErrorHandler

object ShareUtil {
    fun shareToQq(activity: Activity,
                  url: String,
                  shareUIListener: QqShareListener,
                  title: String,
                  summary: String?,
                  imageUrl: String) {

        //弹权限对话框
        val dialog = RequestPermissionDialog(activity)
        // The dialog is built up front but only shown when the write permission is denied with
        // never-ask-again; both buttons dismiss it only if it is showing.
        val permissionSettingsHelper = PermissionSettingsHelper(activity)
        dialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
            override fun OnCancel() {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            override fun OnSetting() {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                permissionSettingsHelper.openAppSettings()
            }
        })
        //请求权限
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                val qq = Tencent.createInstance(activity.getString(R.string.qq_app_id), activity)
                if (qq.isQQInstalled(activity)) {
                    // Glide's submit().get() blocks until the image is loaded, so loading and
                    // saving run on a separate thread.
                    Thread(Runnable {
                        val bitmap = try {
                            Glide.with(activity)
                                    .asBitmap()
                                    .load(imageUrl)
                                    .submit().get()
                        } catch (e: Exception) {
                            // Any load failure is logged and turned into a null bitmap, which
                            // leads to a toast posted to the UI thread instead of a share.
                            Timber.e(e)
                            null
                        }

                        if (bitmap == null) {
                            activity.runOnUiThread {
                                CommonUtils.showToast(activity, "生成分享图片失败")
                            }
                        } else {
                            // The millisecond timestamp in the file name keeps each share from
                            // overwriting an earlier image.
                            val path = Environment.getExternalStorageDirectory().toString() +
                                    PathConfig.APP_DIR + "share" + System.currentTimeMillis() +
                                    ".jpg"
                            PictureUtil.saveBitmap(path, bitmap)
                            val bundle = Bundle()
                            bundle.putString("imageLocalUrl", path)
                            bundle.putString("appName", "示例应用")
                            bundle.putString("title", title)
                            // A null summary is replaced by a fixed default string.
                            bundle.putString("summary", summary
                                    ?: "示例应用")
                            bundle.putString("targetUrl", url)
                            bundle.putInt("req_type", 1)
                            bundle.putInt("cflag", 2)
                            // shareToQQ is invoked from the worker thread, not the UI thread.
                            qq.shareToQQ(activity, bundle, shareUIListener)
                        }
                    }).start()
                } else {
                    CommonUtils.showToast(activity, "未安装QQ")
                }

            }

            override fun onRequestPermissionFailure(permissions: List<String>) {
                CommonUtils.showToast(activity, "需要读写外部存储权限")
            }

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                // Only WRITE_EXTERNAL_STORAGE triggers the dialog, and the loop stops at the first
                // match so it is shown once.
                for (p in permissions) {
                    if (p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)) {
                        dialog.setPermissionType(3)
                        dialog.show()
                        break
                    }
                }
            }
        }
                , RxPermissions(activity),
                RxErrorHandler.builder()
                        .with(activity)
                        .responseErrorListener(ErrorMessageHandler())
                        .build(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Open so screens can override these callbacks; the defaults only pass a status message to
     * Timber.
     */
    open class QqShareListener : IUiListener {

        /**
         * Each callback only logs at verbose level under a fixed tag; error details are joined
         * with slashes in the order detail, message, code.
         */
        override fun onError(uiError: UiError) {
            Timber.tag("EvaluationResultShareActivity").v("QQ分享失败" + uiError.errorDetail + "/" + uiError.errorMessage + "/" + uiError.errorCode)
        }

        override fun onComplete(o: Any) {
            Timber.tag("EvaluationResultShareActivity").v("QQ分享成功")
        }

        override fun onCancel() {
            Timber.tag("EvaluationResultShareActivity").v("QQ分享取消")
        }

    }
}
