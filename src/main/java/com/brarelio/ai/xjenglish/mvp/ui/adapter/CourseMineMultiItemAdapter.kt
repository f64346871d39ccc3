/*
 * Binds a mixed "my courses" list in which each item's type picks a layout and a binder. Section
 * headers get bold text. Course rows turn the loosely typed course field into the bean their
 * binder needs by serializing it to JSON and parsing it back with Gson.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.graphics.Typeface
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseX
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MyCourseHomeBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.CourseCardBinder

class CourseMineMultiItemAdapter(private val dataList: ArrayList<MyCourseHomeBean.MyCoursesBean>) : BaseMultiItemQuickAdapter<MyCourseHomeBean.MyCoursesBean,BaseViewHolder>(dataList){

    /**
     * Types 0 and 2 share the live-course layout, 1 is an AI course, 101 is a section header and
     * 999 is a listening-plan card.
     */
    init {
        addItemType(0, R.layout.item_rcy_live)
        addItemType(1, R.layout.item_ai_course)
        addItemType(101, R.layout.section_rcy_header_home)
        addItemType(2, R.layout.item_rcy_live)
        addItemType(999, R.layout.layout_home5_type_listening_plan_item)
    }

    override fun convert(helper: BaseViewHolder, item: MyCourseHomeBean.MyCoursesBean) {
        when(helper.itemViewType){
            101 -> {
                helper.setText(R.id.tv_section_header,item.header)
                        .getView<TextView>(R.id.tv_section_header).typeface = Typeface.DEFAULT_BOLD
            }
            999 -> {
                // Gson writes a null course as "null", which parses back to null, so also skips
                // binding.
                Gson().fromJson(Gson().toJson(item.course),MyCourseHomeBean.ListenPlanInfo::class.java)?.also {
                    CourseCardBinder.bindListenPlan(helper,it)
                }
            }

            0,2 -> {
                // Live rows with no course return before converting, so bindLiveCourse is never
                // called with a null bean.
                item.course?:return
                CourseCardBinder.bindLiveCourse(helper,Gson().fromJson(Gson().toJson(item.course),LiveListBean.CoursesBean::class.java))
            }
            1 -> {
                Gson().fromJson(Gson().toJson(item.course),CourseX::class.java)?.also {
                    CourseCardBinder.bindCourseItem(helper,it)
                }
            }
        }
    }
}
