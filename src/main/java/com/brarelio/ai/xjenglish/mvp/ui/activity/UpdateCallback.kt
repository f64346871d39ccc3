/*
 * Handles the app update check result: an available update closes the progress dialog and is
 * shown, while no update or exhausted retries move on to the splash and ad check.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import com.brarelio.ai.xjenglish.app.utils.AppUpdateHelper
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.UpdateBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal class UpdateCallback(private val activity: MainActivity2) :
    AppUpdateHelper.UpdateCheckCallback {
    /**
     * These counters persist across failures because this same instance is passed back to
     * checkNewestVersion.
     */
    private var retriesLeft = 10
    private var retryDelaySec = 2


    override fun onUpdateAvailable(t: UpdateBean) {
        ProgressDialogHelper.dismissProgressDialog()
        CommonUtils.runOnActivity(activity) {
            activity.showUpdate(t)
        }
    }

    // Retries the check with a doubling delay until the retries run out
    override fun onCheckFailed(e: Throwable) {
        retriesLeft -= 1
        if (retriesLeft > 0) {
            // The delay doubles to 4, 8 and so on up to 1024 seconds on failures one to nine, and
            // the tenth failure gives up.
            retryDelaySec *= 2
            try {
                // The sleep blocks whichever thread reports the failure.
                Thread.sleep((retryDelaySec * 1000).toLong())
                AppUpdateHelper.checkNewestVersion(activity, this, true)
            } catch (ea: InterruptedException) {
                ea.printStackTrace()
                CommonUtils.runOnActivity(activity) {
                    activity.checkSplashAndAd()
                }
            }
        } else {
            e.printStackTrace()
            CommonUtils.runOnActivity(activity) {
                activity.checkSplashAndAd()
            }
        }
    }

    override fun onNoUpdate(bean: UpdateBean?) {
        activity.checkSplashAndAd()
    }
}
