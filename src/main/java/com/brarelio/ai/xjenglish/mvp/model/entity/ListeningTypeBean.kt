/*
 * Describes a listening category entry with its key, titles, image, bonus name and set id.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class ListeningTypeBean(
    var classcificationKey: String?,
    var title: String?,
    var subTitle: String?,
    var img: String?,
    var bonusName: String?,
    var setId:Int?
    )
