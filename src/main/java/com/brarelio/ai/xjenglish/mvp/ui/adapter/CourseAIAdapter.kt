/*
 * Shows CourseX items in a flat list, handing each row to CourseCardBinder.bindCourseItem, the
 * same binding call the sectioned course adapter uses for its items.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseX
import com.brarelio.ai.xjenglish.mvp.ui.widget.CourseCardBinder

class CourseAIAdapter(layoutResId: Int, data: ArrayList<CourseX>) : BaseQuickAdapter<CourseX, BaseViewHolder>(layoutResId, data) {
    private val courses = data

    override fun convert(helper: BaseViewHolder, item: CourseX) {
        CourseCardBinder.bindCourseItem(helper, item)
    }
}
