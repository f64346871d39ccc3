/*
 * Receives the storage-permission result from ReportUploadClickListener and asks
 * PhotoPermissionHelper to open the chooser with the activity and its requestCode. Any exception
 * thrown there is printed and reported with a short toast.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.widget.Toast
import com.brarelio.ai.xjenglish.mvp.presenter.PhotoPermissionHelper
import io.reactivex.functions.Consumer

class PermissionResultConsumer(private val listener: ReportUploadClickListener) : Consumer<Boolean> {
    private fun openImagePicker(granted: Boolean) {
        try {
            PhotoPermissionHelper()
                .requestChooserPermission(listener.parent.activity, listener.parent.activity.requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(listener.parent.activity, "选择图片失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun accept(t: Boolean) {
        openImagePicker(t)
    }
}
