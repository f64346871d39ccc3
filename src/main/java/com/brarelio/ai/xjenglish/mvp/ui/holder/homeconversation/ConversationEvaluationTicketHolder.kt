/*
 * Binds a conversation entry shown as an evaluation banner that opens the evaluation home screen.
 * setView sizes the image the same way as the course entrance banner and picks one of two images
 * from the item's kind. It then sets a click that stops media before starting the screen.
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
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationEvaluationTicketItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeActivity

class ConversationEvaluationTicketHolder(itemView: View) : ConversationBaseViewHolder(itemView) {
    companion object {
        var layoutID = R.layout.view_conversation_evaluation_ticket
        var typeToken: Class<ConversationEvaluationTicketItem> = ConversationEvaluationTicketItem::class.java
    }

    override fun setView(iEntity: IEntity) {
        val item = iEntity as ConversationEvaluationTicketItem
        super.setView(item)
        val wm: WindowManager = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = wm.defaultDisplay
        val width: Int = display.width - DensityUtils.dp2px(itemView.context, 20f) - itemView.context.resources.getDimension(R.dimen.cui_conversation_xiaojing_margin_end).toInt()
        itemView.findViewById<ImageView>(R.id.image_view).layoutParams.width = width
        // Integer math keeps a 384:1368 ratio; a width of 1368 gives exactly 384.
        itemView.findViewById<ImageView>(R.id.image_view).layoutParams.height = 384 * width / 1368
        // A null kind or "0" shows the plain ticket image; any other value, such as "1", shows the
        // continue image.
        itemView.findViewById<ImageView>(R.id.image_view).setImageResource(if (item.kind != "0" && item.kind != null) R.mipmap.evaluation_ticket_continue else R.mipmap.evaluation_ticket)
        itemView.findViewById<ImageView>(R.id.image_view)?.setOnClickListener {
            // Media is stopped through the optional stopper before the new screen starts.
            mediaPlayerStopper?.invoke()
            itemView.context?.run {
                startActivity(Intent(this, EvluationHomeActivity::class.java))
            }
        }
    }
}
