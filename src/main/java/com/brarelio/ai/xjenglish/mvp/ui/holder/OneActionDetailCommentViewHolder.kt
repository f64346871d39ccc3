/*
 * Shows one comment row (avatar, name, time, text and like count) and toggles its like through
 * OneActionDetailPresenter. The child views are looked up once per holder, and bind records which
 * comment is bound and refreshes the like display. A click on the like area disables it and sends
 * a like or unlike request. On success, the count and flag are adjusted on the CommentBean itself.
 * The boundComment field lets late callbacks tell whether the holder has since been rebound to
 * another comment.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentBean
import com.brarelio.ai.xjenglish.mvp.presenter.home.OneActionDetailPresenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class OneActionDetailCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val name: TextView = itemView.findViewById(R.id.name)
    private val image: ImageView = itemView.findViewById(R.id.profile_image)
    private val time: TextView = itemView.findViewById(R.id.time)
    private val comment: TextView = itemView.findViewById(R.id.comment)
    private val likeNum: TextView = itemView.findViewById(R.id.like_num)
    private val lLayout: LinearLayout = itemView.findViewById(R.id.like_layout)
    private var boundComment: CommentBean? = null

    fun bind(commentBean: CommentBean) {
        Glide.with(image).load(commentBean.profilePicUrl).apply(
                RequestOptions()
                        .placeholder(R.mipmap.ico_my).centerCrop()).into(image)
        name.text = commentBean.userName
        time.text = commentBean.commentTime
        comment.text = commentBean.content

        boundComment = commentBean
        // Re-enabled on every bind, because a pending request from an earlier comment may have
        // left it disabled when the holder was recycled.
        lLayout.isEnabled = true
        updateLikeState(commentBean)

        lLayout.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // Stays disabled until the request answers, so repeated taps cannot send
                // overlapping toggles.
                lLayout.isEnabled = false
                // The first argument lists ids to like and the second lists ids to unlike; only
                // one of them is filled. For commentId 42 not yet liked, they are ["42"]
                // (List.toString over quoted ids) and [].
                OneActionDetailPresenter().likeComments(itemView.context,
                        if (!commentBean.isLiked) listOf(commentBean.commentId).map { "\"$it\"" }.toString() else "[]",
                        if (commentBean.isLiked) listOf(commentBean.commentId).map { "\"$it\"" }.toString() else "[]",
                        object : OneActionDetailPresenter.GenericCallback<BaseBean> {
                            override fun onSuccess(baseBean: BaseBean) {
                                // Identity check: after recycling, the view may belong to another
                                // comment, so the layout is re-enabled or redrawn only while this
                                // comment is still bound.
                                if (boundComment === commentBean) lLayout.isEnabled = true
                                if (DensityUtils.isAvailable(itemView?.context)) {
                                    commentBean.let {
                                        // The count is adjusted before isLiked flips: "5" unliked
                                        // becomes "6", and a null or non-numeric count is taken as
                                        // 0.
                                        it.likeCount = ((it.likeCount?.toLongOrNull()
                                                ?: 0) + if (it.isLiked) -1 else 1).toString()
                                        it.isLiked = !it.isLiked
                                        if (boundComment === it) updateLikeState(it)
                                    }
                                }
                            }

                            // On failure the bean is left unchanged and only a toast is shown.
                            override fun onError(e: Throwable) {
                                if (boundComment === commentBean) lLayout.isEnabled = true
                                if (DensityUtils.isAvailable(itemView?.context)) {
                                    Toast.makeText(itemView.context, "点赞失败", Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })
    }

    /**
     * Skips the update when DensityUtils.isAvailable rejects the context. Otherwise a null count
     * shows as "0", and the start drawable follows isLiked.
     */
    private fun updateLikeState(commentBean: CommentBean) {
        if (!DensityUtils.isAvailable(itemView.context)) {
            return
        }
        likeNum.text = commentBean.likeCount ?: "0"
        likeNum.setCompoundDrawablesRelativeWithIntrinsicBounds(
                itemView.context.getDrawable(if (commentBean.isLiked) R.mipmap.one_like1 else R.mipmap.one_like),
                null,
                null,
                null
        )
    }
}
