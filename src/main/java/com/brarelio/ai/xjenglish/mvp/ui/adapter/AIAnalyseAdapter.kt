/*
 * Binds one row per quiz sentence, with the ranking and text as the title. Once a sentence has
 * been quizzed, the row also shows a star rating, a voice icon and word highlights. convert parses
 * the comma-separated good and bad word index strings into two lists held on the adapter. It then
 * passes the same SpannableString to RedBookTextView twice, green for good words and red for bad
 * ones. Rows not yet quizzed show plain text and hide the rating and voice views.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.text.SpannableString
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.QuizSentencesResult
import com.brarelio.ai.xjenglish.mvp.ui.view.RedBookTextView

class AIAnalyseAdapter(layoutResId: Int, val sentences: ArrayList<QuizSentencesResult>) : BaseQuickAdapter<QuizSentencesResult, AIAnalyseAdapter.ViewHolder>(layoutResId, sentences) {

    /**
     * These scratch lists are shared by every convert call and cleared at its start, so indexes
     * from a previously bound row never carry over.
     */
    private var badWordIndexes: MutableList<Int> = mutableListOf()
    private var goodWordIndexes: MutableList<Int> = mutableListOf()

    /**
     * Maps a score between 0 and 5 to a whole star count, 0 when out of range.
     */
    fun scoreToRating(score: Float): Float {
        // Branches are checked from top to bottom, so a value on a shared boundary gets the lower
        // count: 1.5 gives 1 and 2.5 gives 2. A score of 4.7 gives 5, while -0.2, 5.1 or NaN give
        // 0.
        return when {
            score >= 0 && score <= 1.5 -> 1f
            score >= 1.5 && score <= 2.5 -> 2f
            score >= 2.5 && score <= 3.5 -> 3f
            score >= 3.5 && score <= 4.5 -> 4f
            score >= 4.5 && score <= 5.0 -> 5f
            else -> 0f
        }
    }

    override fun convert(holder: ViewHolder, item: QuizSentencesResult) {
        badWordIndexes.clear()
        goodWordIndexes.clear()


        val titleString = "${item.ranking}. ${item.text}"

        val spannnable = SpannableString(titleString)

        if (item.hasQuized) {
            holder.ratingBar.rating = scoreToRating(item.score)
            holder.ratingBar.visibility = View.VISIBLE
            holder.voiceView.visibility = View.VISIBLE


            val goodWordsIndex = item.goodWordsIndex
            if (!goodWordsIndex.isNullOrEmpty()) {
                // A string like "0,3,4" yields 0, 3 and 4. Any piece that is not a plain integer,
                // such as one with a space, makes toInt throw NumberFormatException.
                val goodsList = goodWordsIndex.split(",")
                goodsList.forEach {
                    goodWordIndexes.add(it.toInt())
                }
            }

            val badWordsIndex = item.badWordsIndex

            if (!badWordsIndex.isNullOrEmpty()) {
                val badList = badWordsIndex.split(",")
                badList.forEach {
                    badWordIndexes.add(it.toInt())
                }
            }
            Log.i("tag", "goods=" + badWordIndexes + "...." + goodWordsIndex)

            holder.titleView.setHighlightTextWithColor(spannnable, false, goodWordIndexes, null, "#00B37B")
            holder.titleView.setHighlightTextWithColor(spannnable, false, badWordIndexes, null, "#E62817")

        } else {
            // Unquizzed rows hide both views explicitly because a recycled holder may still show
            // them from a quizzed row.
            holder.titleView.text = spannnable
            holder.ratingBar.visibility = View.GONE
            holder.voiceView.visibility = View.GONE
        }
        // Registers the title as a child click target, so taps on it reach the adapter's item
        // child click listener with this row's position.
        holder.addOnClickListener(R.id.tv_ai_title)


    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {

        val ratingBar: RatingBar = view.findViewById(R.id.rating_bar)
        val titleView: RedBookTextView = view.findViewById(R.id.tv_ai_title)
        val voiceView: ImageView = view.findViewById<LottieAnimationView>(R.id.img_ai_voice)

    }
}
