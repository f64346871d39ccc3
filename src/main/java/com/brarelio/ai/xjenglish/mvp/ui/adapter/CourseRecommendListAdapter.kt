/*
 * Shows recommended courses in a RecyclerView with a single view type. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindHolder, which inflate item_course_recommend
 * and pass the CourseBean at each position to CourseRecommendViewHolder.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.ui.holder.CourseRecommendViewHolder

class CourseRecommendListAdapter(private val courses: ArrayList<CourseBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun createHolder(parent: ViewGroup, viewType: Int): CourseRecommendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_course_recommend, parent, false)
        return CourseRecommendViewHolder(view)
    }

    fun bindHolder(holder: CourseRecommendViewHolder, position: Int) {
        holder.bindCourse(courses[position])
    }

    override fun getItemCount(): Int {
        return courses.size
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns CourseRecommendViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as CourseRecommendViewHolder,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent,viewType)
    }
}
