/*
 * Handles the result of submitting a comment on IFunDetailActivity. On success it raises the
 * stored comment count, shows it in tv_comment_num and reloads comments. On error it runs
 * CommentFailToast. Both paths go through CommonUtils.runSafely.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.content.Context
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback

/**
 * 评论提交回调
 */
internal class CommentCallback2(private val activity: IFunDetailActivity) : ResponseCallback<Any> {
    override fun onSuccess(response: Any) {
        // A null or non-numeric count is treated as 0, so "41" becomes "42" and null becomes "1".
        CommonUtils.runSafely(activity) {
            // 更新本地评论数
            activity.iFunVideo.commentCount =
                (activity.iFunVideo.commentCount?.toLongOrNull() ?: 0L).plus(1).toString()
            val tvCommentNum = activity.findViewById<TextView>(R.id.tv_comment_num)
            tvCommentNum.text = activity.iFunVideo.commentCount
            // 刷新评论列表
            activity.loadComments(true)
        }
    }

    override fun onError(e: Throwable) {
        // Failure leaves the stored count and the list unchanged.
        CommonUtils.runSafely(activity, IFunDetailActivity.CommentCallback2.CommentFailToast(activity))
    }
}
