/*
 * Lists the image paths picked on the feedback page. Each row's remove action deletes that path
 * from dataList, redraws the list, and then calls setAddImageStatus so the owner can update its
 * add-image control.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.holder.FeedBackPhotoViewHolder

/**
 *    desc   : 反馈页面选择的图片列表
 */
class FeedbackPhotoAdapter(val dataList: ArrayList<String>, private val setAddImageStatus: () -> Unit) : RecyclerView.Adapter<FeedBackPhotoViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override  fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedBackPhotoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_photo, null)
        return FeedBackPhotoViewHolder(view)
    }

    override  fun onBindViewHolder(holder: FeedBackPhotoViewHolder, position: Int) {

        holder.bindPhoto(dataList[position]) {
            removeImage(dataList[position])
        }
    }

    /**
     * Every entry equal to path is removed, so duplicate paths disappear together. The whole list
     * is redrawn before the owner is called back.
     */
    fun removeImage(path: String) {
        dataList.removeAll { it == path }
        notifyDataSetChanged()
        setAddImageStatus()
    }
}
