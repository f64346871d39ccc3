/*
 * Holds one comment with its author's name and picture, like count and liked state.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class CommentBean(var commentId: String, var content: String, var userId: String, var userName: String?, var profilePicUrl: String, var likeCount: String = "0", var commentTime: String, var isLiked: Boolean = false)
