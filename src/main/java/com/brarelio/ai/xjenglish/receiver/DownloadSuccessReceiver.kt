/*
 * Reacts to a finished DownloadManager download by looking up its row. When the download succeeded
 * and its local file path contains the app's package name, it starts the package installer on that
 * file through a FileProvider content URI. Unknown ids, failed downloads and other files end
 * without action, with the cursor closed.
 */
package com.brarelio.ai.xjenglish.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.FileProvider
import android.util.Log
import java.io.File

class DownloadSuccessReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Defaults to 0 when the extra is missing; a query for an id with no row makes moveToFirst
        // return false.
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)

        downloadManager.getUriForDownloadedFile(downloadId)
        val query = DownloadManager.Query()
        //通过下载的id查找
        query.setFilterById(downloadId)
        val c = downloadManager.query(query)
        if (c.moveToFirst()) {
            val status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            // 获取文件下载路径
            val downloadFileLocalUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
            //如果文件路径不为空，且状态为下载成功
            if (downloadFileLocalUri != null && status == DownloadManager.STATUS_SUCCESSFUL) {
                // The following check needs the package name at an index above 0; an absolute path
                // starts with '/', so a path such as /.../com.brarelio.ai.xjenglish/... passes and
                // the test acts as a contains check.
                val apkFile = File(Uri.parse(downloadFileLocalUri).path)
                //获取文件的绝对路径
                val downloadFilePath = apkFile.absolutePath
                //如果路径中包含项目的包名，才进行安装
                if (downloadFilePath.indexOf("com.brarelio.ai.xjenglish") > 0) {
                    //创建Intent，准备安装
                    val install = Intent(Intent.ACTION_VIEW)
                    install.addCategory(Intent.CATEGORY_DEFAULT)

                    val applicationContext = context.applicationContext
                    // The authority must match a FileProvider declared in the manifest whose paths
                    // cover this file, otherwise getUriForFile throws IllegalArgumentException.
                    val uriForFile = FileProvider.getUriForFile(
                        context,
                        applicationContext.packageName + ".fileProvider", apkFile
                    )
                    install.setDataAndType(uriForFile, "application/vnd.android.package-archive")
                    // NEW_TASK is needed to start an activity from a receiver's non-activity
                    // context, and the read grant lets the installer open the content URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    try {
                        context.startActivity(install)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e("DownloadSuccessReceiver", e.toString())
                    }

                }
            }
        }
        // Reached both when a row is found and when none is.
        c.close()

    }
}
