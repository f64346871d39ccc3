/*
 * Holds one video's metadata as a serializable conversation item that list adapters see as item
 * type 1. Identity rests only on videoId, so list and set lookups match videos by id alone.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class IFunVideo(
    var videoId: String?
) : ConversationItem(), MultiItemEntity, Serializable{
    var title: String? = null
    var engTitle: String? = null
    var watchCount: String? = null
    var transmitCount: String? = null
    var videoUrl: String? = null
    var publistTime: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var typeId: String? = null
    var typeName: String? = null
    var imageUrl: String? = null
    var tags: String? = null
    var engTags: String? = null
    var likeCount: String? = null
    var dislikeCount: String? = null
    var commentCount: String? = null
    var isLiked: Boolean? = false
    var isDisliked: Boolean? = false
    var inited : Boolean = false
    override fun getItemType(): Int {
        return 1
    }
    /**
     * Compares only videoId and replaces data-class equality, so two objects with the same id but
     * different titles or counts are equal.
     */
    override fun equals(other: Any?): Boolean {
        return this===other || (other is IFunVideo && videoId == other.videoId)
    }
    override fun hashCode(): Int {
        // A null videoId hashes to 0, which stays consistent with equals treating two null ids as
        // equal.
        return videoId.hashCode()
    }
}
