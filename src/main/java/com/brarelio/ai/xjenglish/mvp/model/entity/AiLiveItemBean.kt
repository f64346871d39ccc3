/*
 * Mutable list entry whose cardType is reported as its item type, so a multi-type adapter picks
 * the layout from AILIVE_COURSE or AILIVE_FINISH.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class AiLiveItemBean : MultiItemEntity {
    override fun getItemType(): Int {
        return cardType
    }

    /**
     * The default of 0 matches neither companion constant.
     */
    var cardType = 0

    var status: Int=0
    var topicId: Int=0
    var courseInfo: ArrayList<Int>?=null
    var imageInfo:ArrayList<String> ?=null
    var description: String? =""
    var isFinished=false
    var name: String? =""
    companion object{
        const val AILIVE_COURSE = 1
        const val AILIVE_FINISH = 2
    }
}
