/*
 * A text view that shows one lettered choice and switches between a selected look in the app's
 * main colour and an unselected look in black. Every new view starts unselected.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.brarelio.ai.xjenglish.R

/**
 * One choice of a speaking-training choice question: "A. text", highlighted while selected.
 */
class SpeakingTrainingChoiceItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        // Padding is given in raw pixels, not dp.
        setPadding(32, 24, 32, 24)
        unselect()
    }

    fun setChoice(index: Int, choice: String) {
        // The letter comes from char arithmetic: index 2 gives 'C', so the text reads "C. choice".
        text = "${'A' + index}. $choice"
    }

    fun select() {
        isSelected = true
        setTextColor(resources.getColor(R.color.app_main_color))
    }

    fun unselect() {
        isSelected = false
        setTextColor(Color.BLACK)
    }
}
