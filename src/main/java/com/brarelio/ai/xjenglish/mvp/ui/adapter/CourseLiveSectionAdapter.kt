/*
 * Shows live courses grouped under headings: header rows get the section's header text, and
 * ordinary rows pass the wrapped course in t to CourseCardBinder.bindLiveCourse.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseLiveSection
import com.brarelio.ai.xjenglish.mvp.ui.widget.CourseCardBinder

class CourseLiveSectionAdapter(private val context: Context?,layoutResId: Int,sectionHeadResId: Int , private val datas : ArrayList<CourseLiveSection>) :
        BaseSectionQuickAdapter<CourseLiveSection, BaseViewHolder>(layoutResId,sectionHeadResId, datas) {

    override fun convertHead(helper: BaseViewHolder, section: CourseLiveSection?) {
        helper.setText(R.id.tv_section_header,section?.header)
    }

   /**
    * item.t is the course object carried by a non-header section entry.
    */
   override fun convert(helper: BaseViewHolder, item: CourseLiveSection) {
       CourseCardBinder.bindLiveCourse(helper,item.t)
    }
}
