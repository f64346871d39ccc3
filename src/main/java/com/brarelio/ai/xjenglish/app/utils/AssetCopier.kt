/*
 * Copies one asset, a file or a whole folder tree, to a path under the external storage root, on a
 * new thread for each copy. copyAssets only stores the source and target, so it must be called
 * before setListener or setCopyListener, which start the copy. The listener hears the outcome on
 * the main thread, with the exception's message on failure.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Copies a folder of the app's assets (e.g. "share", "hot") to a folder under external storage, on a
 * background thread; the listener hears the outcome on the main thread.
 */
class AssetCopier private constructor(private val context: Context) {
    interface CopyListener {
        fun onSuccess()
        fun onError(msg: String?) {}
    }

    private var assetDir = ""
    private var destDir = ""

    fun copyAssets(assetDir: String, destDir: String): AssetCopier {
        this.assetDir = assetDir
        this.destDir = destDir
        return this
    }

    fun setListener(listener: CopyListener?) {
        Thread {
            val result = try {
                copy(assetDir, File(Environment.getExternalStorageDirectory(), destDir))
                null
            } catch (e: Exception) {
                e.printStackTrace()
                e.message ?: "copy failed"
            }
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                if (result == null) listener?.onSuccess() else listener?.onError(result)
            }
        }.start()
    }

    fun setCopyListener(listener: CopyListener?) = setListener(listener)

    private fun copy(asset: String, dest: File) {
        val children = context.assets.list(asset) ?: emptyArray()
        // An empty listing is taken as a file, so a missing path or an empty folder reaches open,
        // which throws into onError; otherwise each child recurses, e.g. "share/a.png" goes to
        // dest/a.png.
        if (children.isEmpty()) {
            dest.parentFile?.mkdirs()
            context.assets.open(asset).use { input -> dest.outputStream().use { input.copyTo(it) } }
            return
        }
        dest.mkdirs()
        for (child in children) copy("$asset/$child", File(dest, child))
    }

    companion object {
        @JvmStatic fun getInstance(context: Context) = AssetCopier(context.applicationContext ?: context)
        @JvmStatic fun with(context: Context) = getInstance(context)
    }
}
