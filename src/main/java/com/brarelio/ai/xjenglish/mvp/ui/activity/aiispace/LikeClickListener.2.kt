package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.view.View

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback

/**
 * 点赞按钮点击监听器
 * 处理点赞相关的业务逻辑
 * @param activity Activity引用，用于访问视频数据和调用API
 */
class LikeClickListener(private val activity: IFunDetailActivity2) : View.OnClickListener {
    override fun onClick(v: View) {
        // The click throws if videoId is null.
        activity.presenter.likeIFun(activity, activity.video.videoId!!, object : ResponseCallback<Any> {
            override fun onSuccess(data: Any) {
                // The reply can arrive after the activity is gone, so skip the update then.
                if (!DensityUtils.isContextAlive(activity)) return
                // A missing or non-numeric count starts from 0.
                val currentLikes = (activity.video.likeCount?.toLongOrNull() ?: 0L)
                // Uses isLiked before it is flipped: "5" while liked becomes "4", then isLiked
                // becomes false.
                activity.video.likeCount = (currentLikes + if (activity.video.isLiked == true) -1 else 1).toString()
                activity.video.isLiked = activity.video.isLiked != true
                IFunDetailActivity2.setLikeIconAndNum(activity, activity.video, true)
            }

            override fun onError(e: Throwable) {
                CommonUtils.showToast(activity, "点赞失败")
            }
        })
    }
}
