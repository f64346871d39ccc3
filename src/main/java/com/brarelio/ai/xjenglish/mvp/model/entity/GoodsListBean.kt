package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * The goods that renew a plan, for the pay types asked for.
 */
class GoodsListBean {
    var goodsList: List<GoodsListBeanX>? = null
}
