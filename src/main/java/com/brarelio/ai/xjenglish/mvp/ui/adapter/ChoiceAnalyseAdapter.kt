/*
 * Renders each quiz result as a row showing the correct option, the learner's chosen option and
 * the numbered question title with the correct option's text highlighted. convert splits the
 * item's choices once and uses that options list for both option lines. optionLetter gives both
 * lines their leading letter, and only that first character gets the bold styling.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.QuizWordsResult
import com.brarelio.ai.xjenglish.mvp.ui.widget.NumberProgressBar
import com.brarelio.ai.xjenglish.mvp.ui.widget.UnderlineTextView

class ChoiceAnalyseAdapter(layoutResId: Int, data: ArrayList<QuizWordsResult>) : BaseQuickAdapter<QuizWordsResult, ChoiceAnalyseAdapter.ViewHolder>(layoutResId, data) {
    /**
     * Refers to the same list object handed to the base adapter.
     */
    private val quizResults = data

    // Maps a 1-based option number to its letter
    fun optionLetter(number: Int?): String = when (number) {
        // Numbers outside 1..4 give an empty string, so the label then starts with a space and the
        // bold span at 0..1 lands on that space.
        1 -> "A"
        2 -> "B"
        3 -> "C"
        4 -> "D"
        else -> ""
    }

    /**
     * Both arguments are force-unwrapped, so a null from the base adapter throws here.
     */
    override fun convert(helper: ViewHolder?, item: QuizWordsResult?) {
        with(helper!!) { with(item!!) {
            // choices holds the options separated by ";". answer is 1-based, so an answer of "2"
            // picks options[1]. The answer must lie between 1 and the option count.
            val options = choices.split(";")
            // An answer of 0, or one above the option count, throws IndexOutOfBoundsException here
            // rather than showing a blank row.
            val text = options[answer.toInt() - 1]
            // The label is letter, space, option text; with choices "cat;dog" and answer 2 it
            // reads "B dog".
            with(SpannableStringBuilder("${optionLetter(answer.toInt())} $text")) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor("#333333"))
                // Only index 0 gets the bold, dark, 16-size appearance (the size passes through
                // NumberProgressBar.spToPx); the option text keeps the TextView's own style.
                setSpan(TextAppearanceSpan(null, Typeface.BOLD, NumberProgressBar.spToPx(mContext, 16.0f), colorStateList, null), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                answerView.text = this
            }

            // userChoice is 1-based like answer and indexes the same options list.
            with(SpannableStringBuilder("${optionLetter(userChoice.toInt())} ${options[CommonUtils.orDefault(userChoice.toInt() - 1, 0)]}")) {
                // Compares answer and userChoice directly, then colors the whole user line and
                // swaps the check icon to match.
                if (answer == userChoice) {
                    val foreColorSpan = ForegroundColorSpan(Color.parseColor("#00CC8C"))
                    setSpan(foreColorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    checkIcon.setImageDrawable(ContextCompat.getDrawable(Application.appContext, R.mipmap.img_answer_correct))
                } else {
                    val foreColorSpan = ForegroundColorSpan(Color.parseColor("#FF666C"))
                    setSpan(foreColorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    checkIcon.setImageDrawable(ContextCompat.getDrawable(Application.appContext, R.mipmap.img_answer_error))
                }
                // Added after the color span, so the letter ends up both colored and bold.
                setSpan(StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                myAnswerView.text = this
            }
            // Here text is the local correct-option string, which shadows the item's own text
            // property, so the question text must be reached as item.text; with ranking 3 the
            // title reads "3. " plus that question text.
            titleView.highlightWord("$ranking. ${item.text}", text)

        } }
    }

    /**
     * Finds the four views once per inflated row, and convert writes to them through this holder.
     */
    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val titleView: UnderlineTextView = view.findViewById(R.id.tv_title)
        val answerView: TextView = view.findViewById(R.id.tv_answer)
        val myAnswerView: TextView = view.findViewById(R.id.tv_my_answer)
        val checkIcon: ImageView = view.findViewById(R.id.img_check)
    }
}
