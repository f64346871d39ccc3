/*
 * Shows a study status entry: learning days, hours, minutes, course count and a rank sentence, all
 * read from the item's state on every bind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity

class ConversationStudyStatusHolder(itemView: View) : ConversationBaseViewHolder(itemView) {
    companion object {
        var layoutID = R.layout.view_conversation_study_status
        var typeToken = ConversationStudyStatusItem::class.java
    }

    override fun setView(iEntity: IEntity) {
        // The cast throws ClassCastException for any other IEntity, and the views are looked up
        // again on each bind instead of being kept in fields.
        val content= iEntity as ConversationStudyStatusItem
        super.setView(content)
        itemView.findViewById<TextView>(R.id.study_days).text = content.state?.learningDays
        itemView.findViewById<TextView>(R.id.study_hour).text = content.state?.learningTime?.hour
        itemView.findViewById<TextView>(R.id.study_minute).text = content.state?.learningTime?.minute
        itemView.findViewById<TextView>(R.id.study_course_num).text = content.state?.learningCourses
        // A null rank is rendered as empty text inside the sentence. The fields above show
        // empty text when null.
        itemView.findViewById<TextView>(R.id.study_rank).text = "你超过${content.state?.rank ?: ""}用户"
    }
}
