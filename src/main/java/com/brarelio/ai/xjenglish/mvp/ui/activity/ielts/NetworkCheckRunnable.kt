/*
 * Runnable that does nothing once the activity is finishing. If data was loaded, it offers a retry
 * dialog wired to NetworkReadyCallback; otherwise it shows a network-failure toast and closes the
 * activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class NetworkCheckRunnable(
    val activity: IeltsExamActivity
) : Runnable {
    override fun run() {
        if (activity.isFinishing) {
            return
        }
        if (activity.isDataLoaded()) {
            CommonUtils.showRetryDialog(activity, NetworkReadyCallback(this))
        } else {
            CommonUtils.showToast(activity, "网络连接失败，请保证网络环境畅通")
            activity.finish()
        }
    }
}
