/*
 * Binds a conversation entry shown as a full-width course banner image that opens the course list.
 * Each bind, setView sizes the image from the display width. It then sets a click that stops media
 * and starts the list in non-formal mode, tagged with a source extra.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.content.Context
import android.content.Intent
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationCourseEntranceItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2

class ConversationCourseEntranceHolder(itemView: View) : ConversationBaseViewHolder(itemView) {
    companion object {
        var layoutID = R.layout.view_conversation_course_entrance
        var typeToken: Class<ConversationCourseEntranceItem> = ConversationCourseEntranceItem::class.java
    }

    override fun setView(iEntity: IEntity) {
        super.setView(iEntity as ConversationCourseEntranceItem)
        val wm: WindowManager = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = wm.defaultDisplay
        // Width is the display width less 20dp and the configured end margin, both converted to
        // pixels.
        val width: Int = display.width - DensityUtils.dp2px(itemView.context, 20f) - itemView.context.resources.getDimension(R.dimen.cui_conversation_xiaojing_margin_end).toInt()
        itemView.findViewById<ImageView>(R.id.image_view).layoutParams.width = width
        // Height keeps a 384:1368 ratio. Multiplying first keeps precision before integer
        // division, e.g. width 1000 gives 384000 / 1368 = 280.
        itemView.findViewById<ImageView>(R.id.image_view).layoutParams.height = 384 * width / 1368
        itemView.findViewById<ImageView>(R.id.image_view)?.setOnClickListener {
            mediaPlayerStopper?.invoke()
            itemView.context?.run {
                startActivity(Intent(this, CourseListActivity2::class.java)
                        .putExtra(CourseListActivity2.isFormalVipKey, false)
                        .putExtra("SOURCE", "SOURCE_COURSE_LIST"))
            }
        }
    }
}
