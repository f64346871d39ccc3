/*
 * Lists IeltsWordBean items as rows inflated from item_ielts_words, and passes each item to
 * IeltsWordsViewHolder.bindWord to fill its row.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordBean

import java.util.ArrayList

class IeltsWordsAdapter(
    private var  type:String,
    private var subType:String,
    private var dataList:ArrayList<IeltsWordBean>):RecyclerView.Adapter<IeltsWordsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IeltsWordsViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ielts_words, parent, false)
        return IeltsWordsViewHolder(view)
    }

    override fun onBindViewHolder(holder: IeltsWordsViewHolder, position: Int) {
      // position is always below getItemCount, which is the size of dataList.
      holder.bindWord(dataList[position])
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Returns the base value, so every row shares one view type and one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }
}
