/*
 * Creates course rows for a header-capable list, inflating item_course_list_2 when layoutResId is
 * null. The Context is taken from the parent each time a row is created.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean

class CourseSpellAdapter() : BaseHeaderRecyclerAdapter<CourseBean>() {


    /**
     * Assigned in createItemViewHolder; reading it before any row exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context


    private var layoutResId:Int?=null

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(layoutResId?:R.layout.item_course_list_2, parent, false)
        return ViewHolder(context, itemView)
    }

    override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, data: CourseBean) {
    }


    /**
     * Holds the context passed from createItemViewHolder next to the inflated view.
     */
    inner class ViewHolder(private var context: Context, itemView: View) : RecyclerView.ViewHolder(itemView)


}
