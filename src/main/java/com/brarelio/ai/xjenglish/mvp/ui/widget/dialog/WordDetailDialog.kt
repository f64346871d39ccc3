/*
 * Shows a word's collection state and its list of paraphrases, extending DialogBuilder and filling
 * the inflated view in onViewCreated. collected and paraphrases must be set before the view is
 * created, because they are read only there.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.SearchWordDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder

class WordDetailDialog : DialogBuilder() {
    var collected = false
    var paraphrases = ArrayList<SearchWordDetailBean.ParaphrasesBean>()

    private fun fillParaphrases(view: View) {
        val layout = view.findViewById<LinearLayout>(R.id.layout)
        paraphrases.forEach {
            // Inflates one row per paraphrase with the application context and no parent, then
            // adds it with a 6 dp top margin. An empty list adds no rows.
            val itemView = LayoutInflater.from(Application.appContext).inflate(R.layout.item_listen_word_parase, null, false)
            itemView.findViewById<TextView>(R.id.tv_pos).text = it.pos
            itemView.findViewById<TextView>(R.id.tv_paraphrase).text = it.paraphrase
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = DensityUtils.dpToPx(Application.appContext, 6f)
            layout.addView(itemView, layoutParams)
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val collectionBtn = view.findViewById<CheckedTextView>(R.id.ctv_collection)
        collectionBtn.isChecked = collected
        collectionBtn.text = if (collected) "已收藏" else "收藏"
        fillParaphrases(view)
        dialog?.run {
            // Sets an empty cancel listener, which replaces any listener the dialog already had.
            setOnCancelListener {  }
        }
    }
}
