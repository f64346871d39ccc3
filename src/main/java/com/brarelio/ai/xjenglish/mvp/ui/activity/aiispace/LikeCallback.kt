/*
 * Handles the reply to a like toggle: on success it flips the video's liked flag, moves its like
 * count by one and redraws the like state; on error it shows a toast.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback

internal class LikeCallback(
    private val clickListener: LikeClickListener
) : ResponseCallback<Any> {
    override fun onSuccess(response: Any) {
        val activity = clickListener.updater.activity
        if (DensityUtils.isActivityAlive(activity)) {
            val ifunVideo = activity.iFunVideo
            // Reads isLiked before it is flipped below: liked with "12" gives 11, not liked gives
            // 13; a null or non-numeric count starts from 0.
            val count = (ifunVideo.likeCount?.toLongOrNull() ?: 0L) +
                    if (activity.iFunVideo.isLiked == true) -1 else 1
            ifunVideo.likeCount = count.toString()
            ifunVideo.isLiked = activity.iFunVideo.isLiked != true
            IFunDetailActivity.refreshLikeState(activity, activity.iFunVideo)
        }
    }

    override fun onError(throwable: Throwable) {
        CommonUtils.showToast(clickListener.updater.activity, "点赞失败")
    }
}
