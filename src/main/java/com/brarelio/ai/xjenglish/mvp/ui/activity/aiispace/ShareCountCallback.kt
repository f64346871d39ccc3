/*
 * Callback for the share-count request that raises the video's stored share count by one on the UI
 * thread; errors are ignored.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback

/**
 * 分享计数更新回调
 * 成功后将视频的分享数加一
 * @param activity Activity引用，用于访问视频数据和更新UI
 */
class ShareCountCallback(private val activity: IFunDetailActivity2) : ResponseCallback<Any?> {
    override fun onSuccess(data: Any?) {
        CommonUtils.runOnUi(activity){
            // A missing or non-numeric transmitCount counts as 0, so "7" becomes "8" and null
            // becomes "1".
            val currentShares = (activity.video.transmitCount?.toLongOrNull() ?: 0L)
            activity.video.transmitCount = (currentShares + 1).toString()
        }
    }

    override fun onError(e: Throwable) {
        // 失败时不做处理
    }
}
