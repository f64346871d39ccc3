/*
 * Wraps runtime permission requests for three image sources: camera capture into a given file,
 * single-image gallery pick, and a multi-select image chooser. Each request method builds a
 * RequestPermissionDialog, attaches a listener that dismisses it and may open app settings, then
 * calls PermissionUtil.requestPermission with a callback bound to the caller's activity and
 * request code. On grant the callback starts the matching activity for result, so the caller's
 * onActivityResult receives the image under that code. On a permanent denial it shows the dialog
 * typed 1 for camera or 3 for storage, and a plain denial does nothing.
 */
package com.brarelio.ai.xjenglish.mvp.presenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.io.IOException

class PhotoPermissionHelper {
    /**
     * report is the dialog built by requestCameraPermission, already wired to a
     * CameraDialogListener before this callback can show it.
     */
    class CameraPermissionCallback(private val activity: Activity, private val photoFile: File, val requestCode: Int, val report: RequestPermissionDialog) : PermissionUtil.RequestPermission {
        override fun onRequestPermissionSuccess() {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Skips silently when no app can handle image capture, so the caller then gets no
            // result at all.
            if (intent.resolveActivity(activity.packageManager) != null) {
                try {
                    // The authority must match a FileProvider declared for packageName plus
                    // ".fileProvider"; the camera app writes the image into photoFile through this
                    // content URI.
                    val photoURI = FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", photoFile)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.putExtra("outputX", 300)
                    intent.putExtra("outputY", 300)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    activity.startActivityForResult(intent, requestCode)
                } catch (e: IOException) {
                    e.printStackTrace()
                    throw e
                }

            }
        }

        override fun onRequestPermissionFailure(permissions: List<String>) {}
        /**
         * The first entry matching camera or storage decides the dialog and the loop stops, so
         * only one dialog appears; with [READ_EXTERNAL_STORAGE, CAMERA] the type is 3, and in the
         * reverse order it is 1.
         */
        override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
            for (str in permissions) {
                if (str.equals(Manifest.permission.CAMERA, ignoreCase = true)) {
                    report.setPermissionType(1)
                    report.show()
                    break
                } else if (str.equals(Manifest.permission.READ_EXTERNAL_STORAGE, ignoreCase = true)) {
                    report.setPermissionType(3)
                    report.show()
                    break
                }
            }
        }

    }

    @Throws(IOException::class)
    fun requestCameraPermission(activity: Activity, requestCode: Int, photoFile: File) {
        val report = RequestPermissionDialog(activity)
        val settingsHelper = PermissionSettingsHelper(activity)
        report.setPermissionListener(CameraDialogListener(report, settingsHelper))
        PermissionUtil.requestPermission(CameraPermissionCallback(activity, photoFile, requestCode, report),
                RxPermissions(activity), ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(),
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Dismissal is guarded by isShowing, so either action can run when the dialog is already
     * closed; OnSetting still opens app settings in that case.
     */
    class CameraDialogListener(val report: RequestPermissionDialog, val settingsHelper: PermissionSettingsHelper) : RequestPermissionDialog.PermissionListener {
        override fun OnCancel() {
            if (report.isShowing) {
                report.dismiss()
            }
        }

        override fun OnSetting() {
            if (report.isShowing) {
                report.dismiss()
            }
            settingsHelper.openSettings()
        }

    }


    class GalleryPermissionCallback(private val activity: Activity, private val requestCode: Int, private val report: RequestPermissionDialog) : PermissionUtil.RequestPermission {
        override fun onRequestPermissionSuccess() {
            // ACTION_PICK on the external images URI returns the URI of one picked image to
            // onActivityResult under requestCode.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            activity.startActivityForResult(intent, requestCode)
        }

        override fun onRequestPermissionFailure(permissions: List<String>) {}
        /**
         * Only storage is requested in this flow, so only dialog type 3 can be shown.
         */
        override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
            for (s in permissions) {
                if (s.equals(Manifest.permission.READ_EXTERNAL_STORAGE, ignoreCase = true)) {
                    report.setPermissionType(3)
                    report.show()
                    break
                }
            }
        }

    }

    fun requestGalleryPermission(activity: Activity, requestCode: Int) {
        val report = RequestPermissionDialog(activity)
        val settingsHelper = PermissionSettingsHelper(activity)
        report.setPermissionListener(GalleryDialogListener(report, settingsHelper))
        PermissionUtil.requestPermission(GalleryPermissionCallback(activity, requestCode, report),
                RxPermissions(activity), ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
    }


    /**
     * Behaves the same as CameraDialogListener; each flow keeps its own listener class.
     */
    class GalleryDialogListener(val report: RequestPermissionDialog, val settingsHelper: PermissionSettingsHelper) : RequestPermissionDialog.PermissionListener {
        override fun OnCancel() {
            if (report.isShowing) {
                report.dismiss()
            }
        }

        override fun OnSetting() {
            if (report.isShowing) {
                report.dismiss()
            }
            settingsHelper.openSettings()
        }

    }


    class ChooserPermissionCallback(private val activity: Activity, private val requestCode: Int, private val report: RequestPermissionDialog) : PermissionUtil.RequestPermission {
        override fun onRequestPermissionFailure(permissions: MutableList<String>) {
        }

        override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
            for (str in permissions) {
                if (str.equals(Manifest.permission.READ_EXTERNAL_STORAGE, ignoreCase = true)) {
                    report.setPermissionType(3)
                    report.show()
                    break
                }
            }
        }

        override fun onRequestPermissionSuccess() {
            var intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

            intent.action = Intent.ACTION_GET_CONTENT
            intent.type = "image/*"
//允许多选
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true)
            // The chooser makes the user pick the source app each time, titled "Select Picture";
            // with multiple selection the returned intent may hold several URIs in its clip data
            // rather than one in its data.
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode)
        }

    }

    class ChooserDialogListener(val report: RequestPermissionDialog, val settingsHelper: PermissionSettingsHelper) : RequestPermissionDialog.PermissionListener {
        override fun OnCancel() {
            if (report.isShowing) {
                report.dismiss()
            }
        }

        override fun OnSetting() {
            if (report.isShowing) {
                report.dismiss()
            }
            settingsHelper.openSettings()
        }

    }

    /**
     * run only scopes the locals; the flow matches requestGalleryPermission except for the
     * callback it uses.
     */
    fun requestChooserPermission(activity: Activity, requestCode: Int) {
        this.run {
            val report = RequestPermissionDialog(activity)
            val settingsHelper = PermissionSettingsHelper(activity)
            report.setPermissionListener(ChooserDialogListener(report, settingsHelper))
            PermissionUtil.requestPermission(ChooserPermissionCallback(activity, requestCode, report),
                    RxPermissions(activity), ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }
}
