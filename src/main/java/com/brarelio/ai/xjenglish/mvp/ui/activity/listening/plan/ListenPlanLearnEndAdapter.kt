/*
 * Binds each weak report item to a row showing its English text and, in mode 1, its part of speech
 * joined to its paraphrase. The speaker view is registered as a clickable child, so taps on it
 * reach the activity's item-child listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.UploadPracQuesItemBean.QuesSetReportInfoBean

class ListenPlanLearnEndAdapter(
    layoutResId: Int,
    data: ArrayList<QuesSetReportInfoBean.BadQuesItemsInfoBean>,
    private val mode: Int
) :
    BaseQuickAdapter<QuesSetReportInfoBean.BadQuesItemsInfoBean, BaseViewHolder>(layoutResId, data) {

    private var badItems = data

    override fun convert(helper: BaseViewHolder, item: QuesSetReportInfoBean.BadQuesItemsInfoBean) {
        bindBadItem(helper, item)
    }

    protected fun bindBadItem(helper: BaseViewHolder, item: QuesSetReportInfoBean.BadQuesItemsInfoBean) {
        //非词汇模式不展示释义
        if(mode!=1){
            helper.setVisible(R.id.tv_transdesc,false)
        }

        helper.setText(R.id.tv_eng, item.content)
            .setText(R.id.tv_transdesc, item.pos + item.paraphrase)
            .addOnClickListener(R.id.task_learn_audio_animation)
    }
}
