/*
 * Binds each question's stem into its row and registers the row root ll_root as a child-click
 * target, so taps reach the fragment's item-child listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.writing

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionListBean

class WritingCompositionHomeAdapter(layoutId: Int, private val mRecyclerViewList: ArrayList<QuestionListBean.ListBean>) :
    BaseQuickAdapter<QuestionListBean.ListBean, BaseViewHolder>(layoutId, mRecyclerViewList) {
    override fun convert(helper: BaseViewHolder, item: QuestionListBean.ListBean) {
        helper.setText(R.id.tv_stem, item.stem)
        helper.addOnClickListener(R.id.ll_root)
    }
}
