/*
 * Binds a conversation entry that carries a system-course item. The entry has a horizontal course
 * list and an entrance text that opens the full course list. setView casts the entity, lets the
 * base holder bind it, sets the click handler and then builds a new adapter. Both steps run on
 * every bind, so a recycled view gets new state instead of keeping the old.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runWithContext
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationSystemCourseItem
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseListAdapter

class ConversationCourse3Holder(itemView: View) : ConversationBaseViewHolder(itemView) {
    companion object {
        /**
         * Layout and entity class paired for this holder; setView casts its entity to this class.
         */
        var layoutID = R.layout.view_conversation_course_3
        var typeToken: Class<ConversationSystemCourseItem> = ConversationSystemCourseItem::class.java
    }
    private fun initCourseLayout(view: View, courseBean: CourseBean?, context: Context) {
        if (courseBean != null) {
            if (courseBean.courseId?.isNotEmpty() == true) {
                CourseListAdapter.bindCard(view, courseBean, context)
            }
        }
    }

    override fun setView(iEntity: IEntity) {
        super.setView(iEntity as ConversationSystemCourseItem)
        itemView?.context?.runWithContext {
            itemView.findViewById<TextView>(R.id.course_entrance_view).setOnClickListener {
                // Stops any playing media through the base holder's optional stopper before
                // leaving the screen.
                mediaPlayerStopper?.invoke()
                itemView.context.startActivity(Intent(itemView.context, CourseListActivity2::class.java)
                        .putExtra(CourseListActivity2.isFormalVipKey, true)
                        .putExtra(CourseListActivity2.showCourseTypeKey, iEntity.vipKind))
            }

            itemView.findViewById<RecyclerView>(R.id.systemcourse_home_item_recycler).apply {
                layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            }.run {
                // Precondition: the item view's context must be an Activity, or this cast throws.
                adapter = CourseListAdapter(itemView.context as Activity, iEntity.course, R.layout.item_course_list_conversation).apply {
                    // A null VIP flag counts as not VIP, so the adapter is disabled.
                    isEnabled = iEntity.isUserVip ?: false
                }
            }
        }
    }
}
