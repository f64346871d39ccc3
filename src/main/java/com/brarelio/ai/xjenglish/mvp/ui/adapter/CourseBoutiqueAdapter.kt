/*
 * Binds boutique course cards: title, subtitle and button label come straight from each
 * CardsInfoBean, and the sign area is registered for child clicks.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.BoutiqueCourseBean

class CourseBoutiqueAdapter(layoutResId: Int, data: ArrayList<BoutiqueCourseBean.CardsInfoBean>) : BaseQuickAdapter<BoutiqueCourseBean.CardsInfoBean, BaseViewHolder>(layoutResId, data)  {
    private val cards = data

    override fun convert(helper: BaseViewHolder?, item: BoutiqueCourseBean.CardsInfoBean?) {
        with(helper!!) { with(item!!) {
            setText(R.id.tv_title, title)
            setText(R.id.tv_subtitle, subTitle)
            setText(R.id.tv_sign, btnLabel)
            // Registering this view lets the adapter's child-click listener receive taps on the
            // sign area.
            addOnClickListener(R.id.ll_boutique_sign)
        } }
    }
}
