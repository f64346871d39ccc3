/*
 * Serializable, mutable pair of a channel id and its name.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable

data class ChannelBean(
    var channelId:String,
    var channelName:String
):Serializable
