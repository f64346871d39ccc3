/*
 * Shows CourseX items grouped under header rows: the base section adapter calls convertHead for
 * header entries and convert for item entries, and items use the same CourseCardBinder call as the
 * flat course list. The isBold flag is stored once at construction and decides whether headers get
 * a bold typeface.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.graphics.Typeface
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseAIListSection
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseX
import com.brarelio.ai.xjenglish.mvp.ui.widget.CourseCardBinder

class CourseAISectionAdapter(layoutResId: Int, headLayoutResId: Int, data: ArrayList<CourseAIListSection>, isBold: Boolean):
        BaseSectionQuickAdapter<CourseAIListSection, BaseViewHolder>(layoutResId, headLayoutResId, data) {
    private val sections = data
    private var boldHeader = false

    init {
        this.boldHeader = isBold
    }

    override fun convertHead(helper: BaseViewHolder, item: CourseAIListSection) {
        with(helper) { with(item) {
            setText(R.id.tv_section_header, header)
            if (boldHeader) {
                getView<TextView>(R.id.tv_section_header).typeface = Typeface.DEFAULT_BOLD
            }
        } }

    }

    /**
     * The section's t is cast to CourseX, so a section carrying any other payload throws
     * ClassCastException.
     */
    override fun convert(helper: BaseViewHolder?, item: CourseAIListSection?) = CourseCardBinder.bindCourseItem(helper!!, item!!.t as CourseX)
}
