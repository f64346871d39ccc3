/*
 * Shows a course's explanation list, where each CampClassWord becomes either a word row or a
 * sentence row. A word row shows UK and US phonetics with two play buttons, and a sentence row has
 * one play button. getItemViewType picks the row kind from the phonetic fields, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills the text and wires
 * clicks that hand an audio URL and a Lottie view to the hosting CourseExplainActivity. The
 * adapter reads the data list it was given directly, so callers that change that list must notify
 * the adapter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClassWord
import com.brarelio.ai.xjenglish.mvp.ui.activity.course.CourseExplainActivity

//课程单词讲解列表
class ExplainAdapter(val context: Context, val data: ArrayList<CampClassWord>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These type codes are returned by getItemViewType and matched again in onCreateViewHolder, so
     * the two values must stay distinct.
     */
    private var wordViewType = 0
    private val sentenceViewType = 1
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A row is a sentence when both phonetic fields are null or empty, or when both are the
     * literal text "null"; any other mix is a word. For example, voiceUK "null" with voiceUS ""
     * fails both tests, so it becomes a word row labelled "英 null".
     */
    override fun getItemViewType(position: Int): Int {
        // 没有音标的条目按句子显示
        if (data[position].voiceUK.isNullOrEmpty() && data[position].voiceUS.isNullOrEmpty()) {
            return sentenceViewType
        } else if (data[position].voiceUK == "null" && data[position].voiceUS == "null") {
            return sentenceViewType
        } else {
            return wordViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WordViewHolder -> {
                holder.tvTitle.text = data[position].engText
                // The phonetic text is shown after a fixed region prefix, 英 for UK and 美 for US.
                holder.tvUk.text = "英 ${data[position].voiceUK}"
                holder.tvUs.text = "美 ${data[position].voiceUS}"
                holder.tvChn.text = data[position].chnText
                // Each click casts context to CourseExplainActivity, so the adapter must be
                // created with that activity. The US and UK rows play their own URL and animate
                // their own icon.
                holder.llUs.setOnClickListener {
                    (context as CourseExplainActivity).playAudioWithAnimation(data[position].audioUrlUS, holder.imgUs)
                }
                holder.llUk.setOnClickListener {
                    (context as CourseExplainActivity).playAudioWithAnimation(data[position].audioUrlUK, holder.imgUk)
                }
            }
            is SentenceViewHolder -> {
                holder.tvSentencesChn.text = data[position].chnText
                holder.tvSentencesTitle.text = data[position].engText
                // Sentence rows have a single button that always plays audioUrlUS.
                holder.llVoice.setOnClickListener {
                    (context as CourseExplainActivity).playAudioWithAnimation(data[position].audioUrlUS, holder.imgVoice)
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == wordViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rcy_lesson_word, parent, false)
            holder = WordViewHolder(view)
        } else if (viewType == sentenceViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rcy_lesson_sentence, parent, false)
            holder = SentenceViewHolder(view)
        }

        // getItemViewType only ever returns the two known codes, so one branch above always sets
        // the holder.
        return holder!!
    }

    inner class WordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgUs: LottieAnimationView = itemView.findViewById(R.id.img_us)
        val imgUk: LottieAnimationView = itemView.findViewById(R.id.img_uk)
        val llUs: LinearLayout = itemView.findViewById(R.id.ll_us)
        val llUk: LinearLayout = itemView.findViewById(R.id.ll_uk)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvUs: TextView = itemView.findViewById(R.id.tv_us)
        val tvUk: TextView = itemView.findViewById(R.id.tv_uk)
        val tvChn: TextView = itemView.findViewById(R.id.tv_chn)
    }

    inner class SentenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgVoice: LottieAnimationView = itemView.findViewById(R.id.img_voice)
        val tvSentencesTitle: TextView = itemView.findViewById(R.id.tv_sentences_title)
        val tvSentencesChn: TextView = itemView.findViewById(R.id.tv_sentences_chn)
        val llVoice: LinearLayout = itemView.findViewById(R.id.ll_voice)
    }
}
