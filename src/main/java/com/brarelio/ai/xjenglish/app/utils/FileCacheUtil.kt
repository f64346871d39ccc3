/*
 * Measures, formats and clears the app's internal and external cache directories. getCacheSize
 * walks both trees with the recursive getDirSize, formatSize turns a byte count into a readable
 * string, and clearCache or clearExternalCache empty a directory through clearDirectory. External
 * storage is only read or cleared when its state is mounted and the external cache dir is
 * non-null.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * 文件缓存工具类
 */
object FileCacheUtil {

    /**
     * 清理缓存目录
     *
     * @param dir 文件 `File` 代表缓存目录
     */
    private fun clearDirectory(dir: File?) {
        // Missing, unwritable or non-directory input is ignored silently; only the children are
        // deleted, so the cache directory itself remains.
        if (dir == null || !dir.exists() || !dir.canWrite()
                || !dir.isDirectory) {
            return
        }
        val files = dir.listFiles()
        for (file in files) {
            file.deleteRecursively()
        }
    }

    /**
     * 获取缓存大小
     */
    fun getCacheSize(context: Context): Long {
        // 外部缓存大小
        var externalCacheSize: Long = 0
        // 内部缓存大小
        val internalCacheSize = getDirSize(context.cacheDir)
        val sd = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (sd && context.externalCacheDir != null) {
            externalCacheSize = getDirSize(context.externalCacheDir)
        }
        return externalCacheSize + internalCacheSize
    }

    /**
     * 递归获取缓存文件夹中的size
     */
    fun getDirSize(dir: File): Long {
        var dirSize: Long = 0
        val files = dir.listFiles()
        // A subdirectory adds both its recursive content size and its own length() value; a null
        // listing, as for a non-directory or unreadable path, contributes 0.
        if (files != null) {
            for (i in files!!.indices) {
                if (files!![i].isDirectory) {
                    dirSize += getDirSize(files!![i]) // 递归
                }
                dirSize += files!![i].length()
            }
        }
        return dirSize
    }

    /**
     * 格式化单位
     */
    fun formatSize(size: Double, space: String): String {
        // Divides by 1024 per step and stops at the first unit below 1, rounding to two places
        // half-up: 1536.0 gives kiloByte 1.5 and megaByte under 1, so "1.50" + space + "K"; sizes
        // under 1024 print the raw Double, e.g. "512.0B" with an empty space.
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "$size" + space + "B"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            val result1 = BigDecimal(kiloByte.toString())
            return (result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + space
                    + "K")
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return (result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + space
                    + "M")
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return (result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + space
                    + "G")
        }
        val result4 = BigDecimal(teraBytes)
        return (result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + space
                + "T")
    }

    /**
     * The current millisecond timestamp is appended to the name, or used alone when it is null, so
     * two calls within the same millisecond return the same result.
     */
    fun generateUniqueName(name: String?): String {
        return if (name == null) {
            System.currentTimeMillis().toString()
        } else {
            name + System.currentTimeMillis()
        }
    }

    /**
     * 清除内部缓存
     */
    fun clearCache(context: Context) {
        clearDirectory(context.cacheDir)
    }

    /**
     * 清除外部缓存
     */
    fun clearExternalCache(context: Context) {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            if (context.externalCacheDir != null) {
                clearDirectory(context.externalCacheDir)
            }
        }
    }
}
