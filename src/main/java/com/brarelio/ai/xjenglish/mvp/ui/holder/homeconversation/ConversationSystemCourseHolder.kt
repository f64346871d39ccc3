/*
 * Binds a system course entry as a horizontally scrolling list. Every setView call gives the inner
 * RecyclerView a new horizontal LinearLayoutManager and a new CourseHomeRecyclerItemAdapter built
 * from the item's course data, so the adapter from an earlier bind is replaced rather than reused.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationSystemCourseItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseHomeRecyclerItemAdapter

class ConversationSystemCourseHolder(itemView: View) : ConversationBaseViewHolder(itemView) {
    companion object {
        var layoutID = R.layout.view_conversation_course
        var typeToken = ConversationSystemCourseItem::class.java
    }

    override lateinit var data: IEntity
    // RecyclerView holding the horizontal course list
    var recyclerView: RecyclerView = itemView.findViewById(R.id.rv_system_course)

    override fun setView(iEntity: IEntity) {
        // The cast makes binding any IEntity other than ConversationSystemCourseItem throw
        // ClassCastException.
        super.setView(iEntity as ConversationSystemCourseItem)
        itemView?.context?.let {
            CommonUtils.runWhenActivity(it) {
                recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                // The item view's context must be an Activity; any other context type makes this
                // cast throw ClassCastException.
                val mAdapter = CourseHomeRecyclerItemAdapter(itemView.context as Activity, iEntity.course)
                recyclerView.adapter = mAdapter
            }
        }
    }
}
