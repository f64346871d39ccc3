/*
 * Runnable that shows the not-installed toast on the share activity; ShareLinkHandler posts it
 * with runOnUiThread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class ShareNotInstalledToast(val handler: ShareLinkHandler)
    : Runnable {
    override fun run() {
        CommonUtils.showToast(
            handler.task.clickListener
                .listener.activity, "未安装微信"
        )
    }
}
