/*
 * Fills each row of a quick-adapter list with a tip. The tip's type, with its first letter in
 * upper case, goes into the name view, and its intro goes into the detail view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.Tip

class WeakAdapter(layoutResId: Int, private var data: ArrayList<Tip>) : BaseQuickAdapter<Tip, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: Tip) {
        bindTip(helper,item)
    }

    protected fun bindTip(helper: BaseViewHolder, item: Tip) {
        helper.setText(R.id.tv_weak_name,capitalize(item.type)).setText(R.id.tv_weak_detail,item.intro)
    }

    /**
     * Upper-cases only the first character, so "grammar" becomes "Grammar". The text must not be
     * empty, because substring(0, 1) needs at least one character.
     */
    fun capitalize(text:String):String{
        val sb = StringBuilder()
        sb.append(text.substring(0,1).toUpperCase())
        sb.append(text.substring(1))
        return sb.toString()
    }
}
