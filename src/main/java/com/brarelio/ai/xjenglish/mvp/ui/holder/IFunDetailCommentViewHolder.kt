/*
 * Binds a CommentBean into a comment row and lets the user toggle its like. A tap on the like area
 * sends the comment id through IFunApiClient.updateCommentsLike. On success, the bean's count and
 * liked flag change in place, and updateLikeState redraws the count and icon. Because the bean
 * itself is changed, the adapter's data stays in step with the row.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.isAlive
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentBean
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback
import com.brarelio.ai.xjenglish.mvp.presenter.aiispace.IFunApiClient

class IFunDetailCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    private val nameView = itemView.findViewById<TextView>(R.id.name)
    private val avatarView = itemView.findViewById<ImageView>(R.id.profile_image)
    /**
     * This id comes from com.jess.arms.R, not the app's R, so the row layout must use that id.
     */
    private val timeView = itemView.findViewById<TextView>(com.jess.arms.R.id.time)
    private val contentView = itemView.findViewById<TextView>(R.id.comment)
    private val likeCountView = itemView.findViewById<TextView>(R.id.like_num)
    private val likeLayout = itemView.findViewById<LinearLayout>(R.id.like_layout)

    fun bindComment(commentBean: CommentBean){
        Glide.with(avatarView).load(commentBean.profilePicUrl).apply(RequestOptions()
                .placeholder(R.mipmap.ico_my)
                .centerCrop())
                .into(avatarView)

        nameView.text = commentBean.userName
        timeView.text = commentBean.commentTime
        contentView.text = commentBean.content

        updateLikeState(commentBean)

        likeLayout.setOnClickListener {

            val model = IFunApiClient()
            // Exactly one list argument holds the id as a quoted array, so id 12 gives ["12"], and
            // the other is "[]". The first carries the id when the comment is not yet liked, the
            // second when it is.
            model.updateCommentsLike(itemView.context,
                    if (!commentBean.isLiked) listOf(commentBean.commentId).map { "\"" + it + "\"" }.toString() else "[]",
                    if (commentBean.isLiked) listOf(commentBean.commentId).map { "\"" + it + "\"" }.toString() else "[]",
                    object : ResponseCallback<Any> {

                        override fun onSuccess(response: Any) {

                            // When the context is no longer alive, the bean is left unchanged.
                            if (isAlive(itemView?.context)) {
                                // This uses the old liked state, so unliking "7" gives "6" and
                                // liking gives "8". A null or non-numeric count starts from 0.
                                commentBean.likeCount = ((commentBean.likeCount?.toLongOrNull() ?: 0L) +  (if (commentBean.isLiked) (-1) else 1)).toString()

                                // The flag flips only after the count, because the count step
                                // reads the old state.
                                commentBean.isLiked = !commentBean.isLiked

                                updateLikeState(commentBean)
                            }
                        }

                        override fun onError(e: Throwable) {

                            // On error no state changes; only a toast is shown.
                            itemView.context.showToast("点赞失败")
                        }
                    })

        }

    }


    /**
     * Shows the count, or "0" when it is null, and sets one of two like icons as the start
     * drawable according to isLiked.
     */
    private fun updateLikeState(commentBean: CommentBean) {
        if (!isAlive(itemView.context)) return


        likeCountView.text = commentBean.likeCount ?: "0"


        likeCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(itemView.context.getDrawable(
                if (commentBean.isLiked) R.mipmap.one_like1 else R.mipmap.one_like), null, null, null)

    }
}
