/*
 * Shows a bottom-sheet dialog offering camera or gallery as the photo source. It is built through
 * DialogBuilder, with one click listener per option and a close view. Each listener dismisses the
 * dialog and asks RxPermissions for storage read and write access. It then hands off to
 * PhotoPermissionHelper with its own request code. showPhotoDialog returns the stored path right
 * after show(), without waiting for either click.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.Toast

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.presenter.PhotoPermissionHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

object PhotoPickerDialog {
    /**
     * Request codes passed to PhotoPermissionHelper: 1 for the camera flow and 2 for the gallery
     * flow, so the two flows use different codes.
     */
    private val cameraRequestCode = 1
    private val galleryRequestCode = 2
    private var imagePath: String? = null

    fun showPhotoDialog(activity: Activity, file: File): String? {
        DialogBuilder().run {
            setContext(activity)
            setLayoutId(R.layout.dialog_write_add_photo)
            setClickListener(R.id.tv_camera, CameraClickListener(this, activity, file))
            setClickListener(R.id.tv_gallery, GalleryClickListener(this, activity, file))
            setCloseId(R.id.tv_close)
            show("dialog_type_bottom")
        }
        return imagePath
    }

    private class CameraClickListener(
        val dialogBuilder: DialogBuilder,
        val activity: Activity,
        val file: File
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Dismissed before the permission request starts, so the dialog does not stay open
            // while the request runs.
            dialogBuilder.dismiss()
            RxPermissions(activity).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )?.subscribe { granted ->
                if (!granted) return@subscribe
                // Reached only when both permissions are granted. Any exception from the helper is
                // logged and shown as a short toast instead of propagating out of the subscriber.
                try {
                    PhotoPermissionHelper().requestCameraPermission(activity, cameraRequestCode, file)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(activity, "拍照失败", Toast.LENGTH_SHORT).show()
                }
            }
            // Runs right after subscribing and is not tied to the permission answer, so every
            // click is tracked.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private class GalleryClickListener(
        val dialogBuilder: DialogBuilder,
        val activity: Activity,
        val file: File
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            dialogBuilder.dismiss()
            RxPermissions(activity).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )?.subscribe {
                try {
                    // The gallery flow passes no file. Its errors are caught and shown as a toast,
                    // the same way as in the camera flow.
                    PhotoPermissionHelper().requestGalleryPermission(activity, galleryRequestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(activity, "选择图片失败", Toast.LENGTH_SHORT).show()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

}
