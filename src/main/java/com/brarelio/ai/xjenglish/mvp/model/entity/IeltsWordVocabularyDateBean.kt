/*
 * Expandable date header whose children are vocabulary items in a multi-type list.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class IeltsWordVocabularyDateBean(var date:String? = null)
    : AbstractExpandableItem<IeltsWordVocabularyBean>(), MultiItemEntity {
    /**
     * Every header reports level 1 and item type 0.
     */
    override fun getLevel(): Int = 1

    override fun getItemType(): Int = 0
}
