/*
 * Holds a listening item's video metadata as a serializable list entry of item type 1. Equality
 * and hashing depend only on videoId, so entries with the same id collapse in sets and maps.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class IListenItem(
    var videoId: String?
    ) : MultiItemEntity, Serializable{
    var title: String? = null
    var tags: String? = null
    var watchCount: String? = null
    var imageUrl: String? = null
    var videoUrl: String? = null
    var transmitCount: String? = null
    var likeCount: String? = null
    var isLiked: Boolean? = false
    var commentCount: String? = null
    var inited : Boolean = false

    override fun getItemType(): Int {
        return 1
    }
    override fun equals(other: Any?): Boolean {
        return this===other || (other is IListenItem && videoId == other.videoId)
    }
    override fun hashCode(): Int {
        // A null videoId hashes to 0, matching equals where two null ids compare equal.
        return videoId.hashCode()
    }
}
