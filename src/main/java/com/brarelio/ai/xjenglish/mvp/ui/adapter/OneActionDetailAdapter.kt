/*
 * Shows a list of comments below an optional header and asks the caller for more comments when the
 * last comment is bound. The callback given to the constructor loads the next page, addComments
 * hands a fetched page to addDatas, and clearComments empties the backing list.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentBean
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionDetailCommentViewHolder

class OneActionDetailAdapter(private val getCommentData: (Any) -> Unit) : BaseHeaderRecyclerAdapter<CommentBean>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_one_action_detail_comment, parent, false)
        return OneActionDetailCommentViewHolder(view)
    }

    override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, data: CommentBean) {
        if(viewHolder is OneActionDetailCommentViewHolder){
            viewHolder.bind(data)
        }
        // The last comment was bound: request more comments
        if (position == itemCount - 1 - if (headerView == null) 0 else 1) {
            // The callback gets false; what that flag means is up to whoever passed getCommentData
            // in.
            getCommentData(false)
        }
    }

    fun addComments(dataList: ArrayList<CommentBean>){
        addDatas(dataList)
    }

    fun clearComments(){
        datas.clear()
    }
}
