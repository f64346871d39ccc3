/*
 * Binds example sentences for a word's detail view. The Chinese text is set as plain text, and the
 * English marked text is rendered as HTML in the Poppins regular font. The speaker view in each
 * row is registered as a child click target for the adapter's listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.text.Html
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.mvp.model.entity.SearchWordDetailBean

class ListeningExampleSentenceAdapter(layoutResId: Int, data: ArrayList<SearchWordDetailBean.ExampleSentsBean>) :
        BaseQuickAdapter<SearchWordDetailBean.ExampleSentsBean, BaseViewHolder>(layoutResId, data) {
    var examples: ArrayList<SearchWordDetailBean.ExampleSentsBean> = data
    override fun convert(helper: BaseViewHolder, item: SearchWordDetailBean.ExampleSentsBean) {
        bindExample(helper, item)
    }

    protected fun bindExample(helper: BaseViewHolder, item: SearchWordDetailBean.ExampleSentsBean) {
        helper.setText(R.id.tv_sentence_chn, item.chinese)
                .addOnClickListener(R.id.img_listening_symbol)
        // The six non-breaking spaces indent the first line of the English text. Because
        // englishMarked is parsed as HTML, any tags in it show as styling rather than as text.
        helper.getView<TextView>(R.id.tv_sentence_eng).text = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+item.englishMarked)
        TypefaceHelper.applyFont(helper.getView(R.id.tv_sentence_eng), Font.poppins_regular)
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        private val englishView: TextView = itemView.findViewById(R.id.tv_sentence_eng)
        private val chineseView: TextView = itemView.findViewById(R.id.tv_sentence_chn)
    }
}
