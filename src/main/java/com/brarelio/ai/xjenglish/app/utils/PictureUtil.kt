/*
 * Collects bitmap and image-path helpers: rendering a ScrollView into a bitmap, writing bitmaps as
 * JPEG files, shrinking a bitmap's encoded bytes under a limit, and resolving content and document
 * Uris to file paths. getRealPathFromUri dispatches on the Uri authority to build a content Uri
 * and then reads its _data column through getDataColumn, while getImagePath reads the same column
 * through a CursorLoader. The methods hold no state between calls.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.v4.content.CursorLoader
import android.widget.ScrollView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object PictureUtil {

    private const val TAG = "PicUtil"

    /**
     * 截取scrollview图片
     */
    fun captureScrollView(scrollView: ScrollView): Bitmap {
        // The bitmap height is the sum of all child heights, not the ScrollView's own height, so
        // content scrolled out of view is included: children of 800 and 400 px give a 1200 px tall
        // bitmap at the view's width.
        var h = 0
        val bitmap: Bitmap
        val childCount = scrollView.childCount
        for (i in 0 until childCount) {
            h += scrollView.getChildAt(i).height
        }
        bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.ARGB_8888)
        scrollView.draw(Canvas(bitmap))
        return bitmap
    }

    fun getImagePath(context: Context, contentUri: Uri): String? {
        val data = arrayOf(MediaStore.MediaColumns.DATA)
        val cursorLoader = CursorLoader(context, contentUri, data, null, null, null)
        // loadInBackground runs the query synchronously on the calling thread; a null cursor
        // yields null.
        val cursor = cursorLoader.loadInBackground() ?: return null
        try {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            // An empty result yields null; the finally block closes the cursor on every return
            // path.
            if (!cursor.moveToFirst()) return null
            return cursor.getString(column_index)
        } finally {
            cursor.close()
        }
    }

    /**
     * Creates the parent directory and file when missing, then writes JPEG at quality 80. Returns
     * false when the file cannot be opened or encoding, flushing or closing fails.
     */
    fun saveBitmap(fullPath: String, mBitmap: Bitmap): Boolean {
        val file = File(fullPath)
        try {
            if (!file.exists()) {
                FileUtils2.createDirectory(file.parent)
                file.createNewFile()
            }
        } catch (e2: IOException) {
            // A failure to create the file is only logged; opening the stream below then decides
            // whether the save fails.
            e2.printStackTrace()
        }

        var fOut: FileOutputStream? = null
        try {
            fOut = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return false
        }

        // On encode failure the stream is closed before returning false, so the file handle is not
        // left open.
        if (!mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut)) {
            try {
                fOut?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
            return false
        }
        try {
            fOut!!.flush()
        } catch (e1: IOException) {
            e1.printStackTrace()
            return false
        }

        try {
            fOut!!.close()
        } catch (e1: IOException) {
            e1.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Same steps as saveBitmap, but the JPEG quality comes from the caller, as Bitmap.compress
     * expects a value from 0 to 100.
     */
    fun saveBitmapWithQuality(fullPath: String, mBitmap: Bitmap, quality: Int): Boolean {
        val file = File(fullPath)
        try {
            if (!file.exists()) {
                FileUtils2.createDirectory(file.parent)
                file.createNewFile()
            }
        } catch (e2: IOException) {
            e2.printStackTrace()
        }

        var fOut: FileOutputStream? = null
        try {
            fOut = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return false
        }

        if (!mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut)) {
            try {
                fOut?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
            return false
        }
        try {
            fOut!!.flush()
        } catch (e1: IOException) {
            e1.printStackTrace()
            return false
        }

        try {
            fOut!!.close()
        } catch (e1: IOException) {
            e1.printStackTrace()
            return false
        }

        return true
    }

    /**
     * 通过循环调整图片大小,直到满足要求为止
     * @param bitmap 未经压缩的Bitmap
     * @param maxBytes 图片大小最大值,单位为Bytes
     */
    fun compressToBytes(bitmap: Bitmap, maxBytes: Int): ByteArray {
        val baos = ByteArrayOutputStream()
        // 质量压缩方法
        var quality = 50// 压缩的百分比
        // The first attempt is a lossless PNG at full quality; only if that exceeds maxBytes does
        // the loop switch to JPEG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        while (true) {
            // JPEG quality steps from 50 down by 5; after the attempt at 10 the counter reaches 5
            // and the loop stops, so at most nine JPEG attempts run and the returned bytes may
            // still exceed maxBytes.
            if (baos.toByteArray().size <= maxBytes || quality == 5) {
                break
            } else {
                // reset discards the previous attempt so the size check sees only the latest
                // encoding.
                baos.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                quality -= 5
            }
        }

        return baos.toByteArray()
    }

    /**
     * 获取图片地址
     */
    @SuppressLint("NewApi")
    fun getRealPathFromUri(context: Context, uri: Uri): String? {
        var selection: String?
        var selectionArgs: Array<String>?
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // Document ids have the form type:path; for "primary:DCIM/a.jpg" the result is the
                // external storage directory plus "/DCIM/a.jpg", while other volume types fall
                // through to null.
                val split = docId.split(":")
                val type = split[0]
                if ("primary".equals(type, true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                // The downloads document id must be numeric, because Long.valueOf throws
                // NumberFormatException otherwise; it is appended to the public downloads Uri.
                val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":")
                val type = split[0]
                var contentUri: Uri? = null
                // Only image, video and audio types map to a MediaStore table; any other type
                // returns null.
                when (type) {
                    "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }// MediaProvider
                if (contentUri == null) {
                    return null
                }
                // The part after the colon is the row id, passed as a bound argument to the _id
                // filter.
                selection = "_id=?"
                selectionArgs = arrayOf(split[1])
                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        }
        // Non-document Uris and unmatched authorities return null.
        return null
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    private fun getDataColumn(context: Context, uri: Uri, selection: String?,
                              selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            // The cursor is closed in finally even when the query or column lookup throws; a
            // missing _data column makes getColumnIndexOrThrow throw IllegalArgumentException.
            cursor = context.contentResolver.query(uri,
                    projection,
                    selection,
                    selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Each authority check compares the Uri authority exactly against a fixed provider name; a
     * null authority matches none.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }
}
