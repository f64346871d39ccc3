/*
 * Draws a fixed three-line, centered text cell whose look follows its status. Constructors set
 * status to normal and apply the base style; callers change status and then call applyStatusStyle,
 * since setting status alone does not restyle the view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.dpToPxInt
import com.brarelio.ai.xjenglish.app.utils.makeInvisible

class ReadingPlanWordsPairTextView : TextView {
    enum class Status {
        normal,
        selected,
        wrong,
        right,
        hide
    }

    var status: Status = Status.normal

    constructor(context: Context) : super(context) {
        status = Status.normal
        applyBaseStyle()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        status = Status.normal
        applyBaseStyle()
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyle: Int
    ) : super(context, attributeSet, defStyle) {
        status = Status.normal
        applyBaseStyle()
    }

    private fun applyBaseStyle() {
        // setLines fixes the height at three lines, so cells keep the same size whatever the text
        // length.
        setLines(3)
        maxLines = 3
        setLineSpacing(context.dpToPxInt(8).toFloat(), 1f)
        setTextColor(Color.parseColor("#333333"))
        // Dip units keep the text at 14 dp regardless of the user's font-size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        setBackgroundResource(R.drawable.bg_reading_plan_word_cell)
        gravity = Gravity.CENTER
    }

    /**
     * normal re-enables the cell; selected, wrong and right turn the text white on their own
     * background and disable the view, so it stops taking clicks.
     */
    fun applyStatusStyle() {
        when (status) {
            Status.normal -> {
                setBackgroundResource(R.drawable.bg_reading_plan_word_cell)
                setTextColor(Color.parseColor("#333333"))
                isEnabled = true
            }
            Status.selected -> {
                setBackgroundResource(R.drawable.bg_reading_plan_word_cell_select)
                setTextColor(Color.parseColor("#FFFFFF"))
                isEnabled = false
            }
            Status.wrong -> {
                setBackgroundResource(R.drawable.bg_reading_plan_word_cell_wrong)
                setTextColor(Color.parseColor("#FFFFFF"))
                isEnabled = false

            }
            Status.right -> {
                setBackgroundResource(R.drawable.bg_reading_plan_word_cell_right)
                setTextColor(Color.parseColor("#FFFFFF"))
                isEnabled = false
            }
            else -> {
                // Only hide reaches this branch; background, color and enabled state are left as
                // they were.
                makeInvisible(this)
            }
        }
    }
}
