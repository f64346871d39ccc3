/*
 * Binds a word row's name and definition text and makes the row open the word detail screen,
 * passing the word id as a string extra.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsNewDetailActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class IeltsWordsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindWord(ieltsWordBean: IeltsWordBean) {
        val wordNameTv = itemView.findViewById<View>(R.id.word_name) as TextView
        wordNameTv.text = ieltsWordBean.word
        val descriptionTv = itemView.findViewById<View>(R.id.word_description) as TextView
        // With pos "n." and a definition "book", the text reads "n. book". Without definitions the
        // description is empty.
        descriptionTv.text = ieltsWordBean.definitions?.let { it.pos + " " + it.chineseDefinition } ?: ""
        // Set on every bind so that the listener holds the bean currently shown in this recycled
        // row.
        itemView.setOnClickListener { v ->
            val context = itemView.context
            if (context != null) {
                val intent = Intent(itemView.context, IeltsWordsNewDetailActivity::class.java)
                val wordId = ieltsWordBean.wordId
                // A null word id skips navigation, but the click is still tracked.
                if (wordId == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@setOnClickListener
                }
                intent.putExtra("wordId", wordId.toString())
                context.startActivity(intent)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
