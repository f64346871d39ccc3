/*
 * Shows one row per book entry from dataList, each inflated from item_ielts_vocabulary2_book and
 * filled by IeltsVocabularyHolder.bindBook.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsVocabularyOriginBean

/**
 * dataList is held by reference, so callers that change it must notify this adapter themselves.
 */
class IeltsVocabularyAdapter2(
    private var activity: Activity?,
    private var isSelectable: Boolean,
    private var dataList: ArrayList<IeltsVocabularyOriginBean.BookListBeanX.BookListBean>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemHolder is the only source of holders here.
        return bindItem(holder as IeltsVocabularyHolder, position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): IeltsVocabularyHolder {
        // Inflating against the parent keeps the layout params on the item's root element.
        // RecyclerView then sizes the row as the layout declares.
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ielts_vocabulary2_book, parent, false)
        return IeltsVocabularyHolder(view)
    }

    /**
     * Every row gets the same activity and isSelectable flag; only the book entry differs by
     * position.
     */
    fun bindItem(holder: IeltsVocabularyHolder, position: Int) {
        holder.bindBook(activity, isSelectable, dataList[position])
    }
}
