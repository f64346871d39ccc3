package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.widget.Toast
import java.net.URL

/**
 * Saves a picture given by its address (a certificate) into the system picture gallery, off the main
 * thread, and tells the user how it went.
 */
object ImageSaveUtil {

    @JvmStatic
    fun saveImage(context: Context, url: String?) {
        if (url.isNullOrBlank()) {
            Toast.makeText(context, "图片地址为空", Toast.LENGTH_SHORT).show()
            return
        }
        Thread {
            val saved = try {
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                bitmap != null && MediaStore.Images.Media.insertImage(
                    context.contentResolver, bitmap, "cert_${System.currentTimeMillis()}", null
                ) != null
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            val message = if (saved) "图片已保存到相册" else "图片保存失败"
            if (context is Activity) {
                context.runOnUiThread { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
            }
        }.start()
    }
}
