/*
 * Receives the reply to a share report and, on success, adds one to the video's share count and
 * shows it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback

internal class ShareResultCallback(val handler: ShareLinkHandler)
    : ResponseCallback<Any?> {
    override fun onSuccess(response: Any?) {
        val activity = handler.task.clickListener.listener.activity
        CommonUtils.runOnUi(activity) {
            // 增加一次分享数
            val shareCount = activity.iFunVideo.transmitCount
            // "7" becomes "8"; a null or non-numeric count becomes "1". The update and the view
            // refresh both run inside runOnUi.
            activity.iFunVideo.transmitCount =
                ((shareCount?.toLongOrNull() ?: 0L) + 1).toString()
            activity.findViewById<TextView>(R.id.tv_share_num)
                .text = activity.iFunVideo.transmitCount
        }
    }

    override fun onError(throwable: Throwable) {
    }
}
