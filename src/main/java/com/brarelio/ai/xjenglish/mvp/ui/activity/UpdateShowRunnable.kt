/*
 * When run, shows the update dialog for the bean on MainActivity2 and passes a callback that calls
 * checkSplashAndAd. After a download, the path is stored on the activity. It is then installed
 * with the activity's install request code.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.os.Build
import android.support.annotation.RequiresApi
import com.brarelio.ai.xjenglish.app.utils.AppUpdateHelper
import com.brarelio.ai.xjenglish.app.utils.toast
import com.brarelio.ai.xjenglish.mvp.model.entity.UpdateBean

class UpdateShowRunnable(val activity: MainActivity2,val bean: UpdateBean) : Runnable {
    override fun run() {
        AppUpdateHelper.showUpdateDialog(activity,bean,object : AppUpdateHelper.ApkDownloadCallback {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onDownloaded(path: String) {
                activity.apkPath = path
                // A blank saved path shows a retry toast instead of starting the install.
                if (activity.apkPath.isNullOrBlank()) {
                    activity.toast( "下载更新文件储存失败，请重试")
                } else {
                    AppUpdateHelper.checkAndInstall(activity,activity.apkPath!!,activity.INSTALL_REQUEST_CODE)
                }
            }
        },{activity.checkSplashAndAd()})
    }
}
