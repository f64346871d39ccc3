/*
 * Toggles the current video's dislike state through the presenter and, on success, updates the
 * stored count, flips the flag and redraws the icon and number. Failure only shows a toast and
 * leaves the data unchanged.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.view.View

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback

/**
 * dislike按钮点击监听器
 * 处理dislike相关的业务逻辑
 * @param activity Activity引用，用于访问视频数据和调用API
 */
class DislikeClickListener(private val activity: IFunDetailActivity2) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.presenter.dislikeIFun(activity, activity.video.videoId!!, object : ResponseCallback<Any> {
            override fun onSuccess(data: Any) {
                // Skips the update when the activity is no longer alive, since the reply arrives
                // asynchronously.
                if (!DensityUtils.isContextAlive(activity)) return
                val dislikeCount = (activity.video.dislikeCount?.toLongOrNull() ?: 0L)
                // The flag is read before it is flipped: with count "5" and isDisliked false this
                // gives "6", then isDisliked becomes true. A null or non-numeric count starts from
                // 0.
                activity.video.dislikeCount = (dislikeCount + if (activity.video.isDisliked == true) -1 else 1).toString()
                activity.video.isDisliked = activity.video.isDisliked != true
                activity.setDislikeIconAndNum(activity.video, true)
            }

            override fun onError(e: Throwable) {
                CommonUtils.showToast(activity, "点赞失败")
            }
        })
    }
}
