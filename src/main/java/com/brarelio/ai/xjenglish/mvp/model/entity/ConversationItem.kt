/*
 * Carries one conversation entry: its text, optional voice sources, playback flags and a delay in
 * time. It implements IEntity for from, detail and type, and is Serializable. The from setter ties
 * the sender to the delay.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable

open class ConversationItem : IEntity,  Serializable{
    var action: String? = null
    var localVoice: String? = null
    override var detail: String? = null
    override var type: String? = "1"
    var actionType: String? = null
    var finished: Boolean? = null

    override var from = IEntity.From.Xiaojing.ordinal
        set(value) {
            field = value
            // Messages from the user are shown without delay
            if (value == IEntity.From.User.ordinal) {
                time = 0
            }
        }
    var voice: String? = null
    var gifEnabled: Boolean = true
    var time: Int? = 500
    var waited: Boolean? = false
    var interruptLastVoice:Boolean? = true
    var isCancelled:Boolean? = false
}
