package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * One goods card of the plan renewal dialog. price is in fen (1/100 yuan); click marks the card
 * the user picked.
 */
class GoodsListBeanX {
    var title: String? = null
    var desc: String? = null
    var subTitle: String? = null
    var price: Int = 0
    var img: String? = null
    var click: Boolean = false
}
