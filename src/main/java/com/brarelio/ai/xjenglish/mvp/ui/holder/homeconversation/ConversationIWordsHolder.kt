/*
 * Binds a vocabulary item from the conversation feed: word text as title, "#" plus its source, the
 * word id as the view's tag, a difficulty label, and a teal type icon. A click on the whole row
 * stops playback through mediaPlayerStopper and opens the word detail screen, passing the word id
 * as wordsId.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationIWordsItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsDetailActivity

class ConversationIWordsHolder(itemView: View) : ConversationBaseViewHolder(itemView) {

    override fun setView(iEntity: IEntity) {

        //iWords布局
        val wordEntity = iEntity as ConversationIWordsItem
        super.setView(wordEntity)

        wordEntity.run {
            // The local copy shadows the entity property so the lines below read one snapshot of
            // word.
            val word = word
            itemView.findViewById<TextView>(R.id.item_spoken_item_list_title).text = word?.text
            itemView.findViewById<TextView>(R.id.item_spoken_item_list_name).text = "#" + word?.chnSource
            itemView.tag = word?.wordId
            itemView.findViewById<TextView>(R.id.tv_difficult).run {
                // Visibility is set first so a label hidden by an earlier bind reappears for a
                // known level.
                visibility = View.VISIBLE
                // A null or unrecognized level hides the label instead of showing text.
                when (word?.level) {
                    "collins_elementary" -> text = "初级"
                    "collins_intermediate" -> text = "中级"
                    "collins_advanced" -> text = "高级"
                    else -> visibility = View.GONE
                }
            }
        }

        //设置类型图标背景色
        itemView.findViewById<ImageView>(R.id.type_imageview).setBackgroundColor(Color.rgb(33, 193, 185))

        itemView.setOnClickListener {
            //停止上一个播放器的播放
            mediaPlayerStopper?.invoke()

            //跳转单词学习详情页
            val context = itemView.context ?: return@setOnClickListener
            // The word id may be null here, in which case the extra is still put, with a null
            // value.
            context.startActivity(Intent(itemView.context, WordsDetailActivity::class.java).putExtra("wordsId", (iEntity as ConversationIWordsItem).word?.wordId))
        }
    }

    companion object {
        var layoutID = R.layout.view_conversation_iwords_italk_2
        var typeToken = ConversationIWordsItem::class.java
    }
}
