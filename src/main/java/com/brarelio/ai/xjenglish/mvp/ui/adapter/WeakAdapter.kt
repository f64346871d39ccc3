package com.brarelio.ai.xjenglish.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.Tip

class WeakAdapter(i: Int, private var data: ArrayList<Tip>) : BaseQuickAdapter<Tip, BaseViewHolder>(i,data) {

    override fun convert(helper: BaseViewHolder, item: Tip) {
        bindTip(helper,item)
    }

    protected fun bindTip(helper: BaseViewHolder, item: Tip) {
        helper.setText(R.id.tv_weak_name,capitalize(item.type)).setText(R.id.tv_weak_detail,item.intro)
    }

    fun capitalize(str:String):String{
        val sb = StringBuilder()
        sb.append(str.substring(0,1).toUpperCase())
        sb.append(str.substring(1))
        return sb.toString()
    }
}
