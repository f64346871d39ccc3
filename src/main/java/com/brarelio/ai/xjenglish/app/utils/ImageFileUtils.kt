package com.brarelio.ai.xjenglish.app.utils

import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Picture files: paths of picked files, cover files, and bitmaps saved or packed for sharing.
 * A content:// address has no path here (null); callers then ask the content resolver.
 */
class ImageFileUtils {
    /** Java callers: ImageFileUtils.BitmapCompressor.saveBitmap(path, bitmap). */
    object BitmapCompressor {
        @JvmStatic
        fun saveBitmap(path: String, bitmap: Bitmap?) = ImageFileUtils.saveBitmap(path, bitmap)
    }

    companion object {
        fun getPath(uri: Uri?): String? =
            if (uri != null && (uri.scheme == null || uri.scheme == "file")) uri.path else null

        fun getRealPath(uri: Uri?): String? = getPath(uri)

        fun getPathFromUri(uri: Uri?): String? = getPath(uri)

        /** A new, empty file for a cover picture under the app's folder on storage. */
        fun createCoverFile(): File {
            val dir = File(Environment.getExternalStorageDirectory(), "XJEnglish/cover")
            dir.mkdirs()
            return File(dir, "cover_${System.currentTimeMillis()}.jpg")
        }

        /** Writes the bitmap as a JPEG; a null bitmap writes nothing. */
        fun saveBitmap(path: String, bitmap: Bitmap?) {
            if (bitmap == null) return
            File(path).parentFile?.mkdirs()
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        }

        /** The bitmap as JPEG bytes of at most maxKb kilobytes (WeChat thumbnails), lowering the quality as needed. */
        fun bitmapToBytes(bitmap: Bitmap, maxKb: Int): ByteArray {
            var quality = 100
            while (true) {
                val out = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                if (out.size() <= maxKb * 1024 || quality <= 10) return out.toByteArray()
                quality -= 10
            }
        }
    }
}
