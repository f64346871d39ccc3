/*
 * Inflates one feedback row holding a reason label, a MyRatingBar and a divider, and lets the
 * owner read back the chosen rating together with the numeric id given at bind time.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R

class EvaluationFinishFeedbackItemView : RelativeLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_evaluation_finish_feedback_item, this, true)
    }

    fun bindItem(item: Pair<String, Int>, showDivider: Boolean) {
        val reasonText = findViewById<TextView>(R.id.reason_text_view)
        reasonText.setText(item.first)
        // The id is kept in the view's tag so getRatingId can return it; bindItem must run before
        // getRatingId, since the cast there needs an Int in the tag.
        tag = item.second
        val divider = findViewById<View>(R.id.divider)
        divider.visibility = if (showDivider) View.VISIBLE else View.INVISIBLE
    }

    fun getRating(): Float {
        val ratingBar = findViewById<MyRatingBar>(R.id.rating_bar)
        return ratingBar.getRating()
    }

    fun getRatingId(): Int {
        return tag as Int
    }
}
