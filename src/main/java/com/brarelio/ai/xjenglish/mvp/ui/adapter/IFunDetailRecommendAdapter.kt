/*
 * Shows recommended videos under an optional header through BaseHeaderRecyclerAdapter. Each holder
 * gets the optional onClickCallback when it is created, and bindRecommend fills it with one
 * RecommendedIFun. addRecommends appends through addDatas, while clearRecommends only empties
 * datas and does not notify the view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.RecommendedIFun
import com.brarelio.ai.xjenglish.mvp.ui.holder.IFunDetailRecommendViewHolder

class IFunDetailRecommendAdapter(private val onClickCallback: (() -> Unit)? = null) : BaseHeaderRecyclerAdapter<RecommendedIFun>() {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ifun_detail_recommend, parent, false)
        return IFunDetailRecommendViewHolder(view, onClickCallback)
    }

    override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, data: RecommendedIFun) {
        if (viewHolder is IFunDetailRecommendViewHolder) {
            viewHolder.bindRecommend(data)
        }
    }

    fun addRecommends(dataList: ArrayList<RecommendedIFun>) {
        addDatas(dataList)
    }

    fun clearRecommends() {
        datas.clear()
    }
}
