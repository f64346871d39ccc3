package com.brarelio.ai.xjenglish.mvp.presenter

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import java.io.File

/**
 * Starts the system screens that give a picture to upload (a cover, a photo of written work): the camera,
 * writing into a given file, or the gallery. The result comes back to the activity under the request code.
 */
class CoverUploadPresenter {

    fun takePhoto(activity: Activity, requestCode: Int, file: File) {
        val uri = FileProvider.getUriForFile(activity, "com.brarelio.ai.xjenglish.fileProvider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
    }

    fun pickImage(activity: Activity, requestCode: Int) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, requestCode)
    }
}
