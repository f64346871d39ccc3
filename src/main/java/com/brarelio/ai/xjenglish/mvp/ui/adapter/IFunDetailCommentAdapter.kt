/*
 * Feeds comment rows that sit under an optional header and asks the owner for more comments when
 * the last comment is bound. getCommentData receives false on this load-more path. addComments and
 * clearComments edit the datas list inherited from BaseHeaderRecyclerAdapter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentBean
import com.brarelio.ai.xjenglish.mvp.ui.holder.IFunDetailCommentViewHolder

class IFunDetailCommentAdapter(private val getCommentData: (Boolean) -> Unit) : BaseHeaderRecyclerAdapter<CommentBean>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ifun_detail_comment, parent, false)
        return IFunDetailCommentViewHolder(view)
    }

    override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, data: CommentBean) {
        if (viewHolder is IFunDetailCommentViewHolder) {
            viewHolder.bindComment(data)
        }
        // 绑定到最后一条评论时加载更多
        if (position == (itemCount - 1 - (if (headerView == null) 0 else 1))) {
            getCommentData(false)
        }
    }

    fun addComments(dataList: ArrayList<CommentBean>) {
        addDatas(dataList)
    }

    fun clearComments() {
        // This only empties the backing list; nothing here notifies the RecyclerView.
        datas.clear()
    }
}
