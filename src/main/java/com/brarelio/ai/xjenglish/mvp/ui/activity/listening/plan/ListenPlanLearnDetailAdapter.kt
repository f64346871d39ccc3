/*
 * Fills each keyword row with the keyword's content and phonetic symbol. convert hands every bound
 * or recycled row to bindKeyword, so both text views are always rewritten from the current item.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.PracQuesSetMainPageInfoBean.KeywordsBean

class ListenPlanLearnDetailAdapter(layoutResId: Int, data: ArrayList<KeywordsBean>) : BaseQuickAdapter<KeywordsBean, BaseViewHolder>(layoutResId, data) {
    
    private var keywords = data

    override fun convert(helper: BaseViewHolder, item: KeywordsBean) {
        bindKeyword(helper, item)
    }

    protected fun bindKeyword(helper: BaseViewHolder, item: KeywordsBean) {
        helper.setText(R.id.tv_word, item.content)
            .setText(R.id.tv_phoneticSymbol, item.phoneticSymbol)
    }

}
