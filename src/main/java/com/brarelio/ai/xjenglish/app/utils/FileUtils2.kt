package com.brarelio.ai.xjenglish.app.utils

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

/** File helpers the screens call for downloaded packages (zip, json, audio). */
object FileUtils2 {
    @JvmStatic
    fun isExistingFile(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    @JvmStatic
    fun deleteRecursively(path: String?): Boolean = path != null && File(path).deleteRecursively()

    @JvmStatic
    fun createDirectory(path: String?): Boolean {
        if (path == null) return false
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    @JvmStatic fun createDir(path: String?): Boolean = createDirectory(path)
    @JvmStatic fun makeDirs(path: String?): Boolean = createDirectory(path)

    /** The file's text (UTF-8), or null when it cannot be read. */
    @JvmStatic
    fun readFileContent(path: String?): String? =
        try { path?.let { File(it).readText() } } catch (e: Exception) { e.printStackTrace(); null }

    @JvmStatic fun readFile(path: String?): String? = readFileContent(path)

    /** MD5 of the file's bytes as 32 lower-case hex digits, or "" when it cannot be read. */
    @JvmStatic
    fun getFileMd5(path: String?): String {
        if (path == null || !File(path).isFile) return ""
        val digest = MessageDigest.getInstance("MD5")
        try {
        FileInputStream(path).use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    @JvmStatic fun getFileMd5(file: File?): String = getFileMd5(file?.path)

    /** MD5 of a text (e.g. a download URL, to name its cache file). */
    @JvmStatic
    fun getMd5(text: String?): String =
        MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray()).joinToString("") { "%02x".format(it) }

    /** Free bytes where the app stores its downloads. */
    @JvmStatic
    fun getAvailableStorageSize(context: Context?): Long =
        (context?.getExternalFilesDir(null) ?: context?.filesDir ?: android.os.Environment.getExternalStorageDirectory())?.usableSpace ?: 0L
}

/** The same helpers under the other name some presenters (Java) use. */
object FileUtils {
    @JvmStatic fun isExistingFile(path: String?): Boolean = FileUtils2.isExistingFile(path)
    @JvmStatic fun readFileContent(path: String?): String? = FileUtils2.readFileContent(path)
    @JvmStatic fun createDirectory(path: String?): Boolean = FileUtils2.createDirectory(path)
    @JvmStatic fun getFileMd5(path: String?): String = FileUtils2.getFileMd5(path)
}
