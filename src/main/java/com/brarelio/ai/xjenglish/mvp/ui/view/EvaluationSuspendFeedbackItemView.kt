/*
 * Inflates one selectable feedback row with a reason label, a checkbox and a divider. bindItem
 * fills it from a Triple of label, initial checked state and id, and the owner later reads the
 * checked state and the id back.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class EvaluationSuspendFeedbackItemView : RelativeLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_evaluation_suspend_feedback_item, this, true)
    }

    fun bindItem(item: Triple<String, Boolean, Int>, showDivider: Boolean) {
        // Taps on the whole row and on the label are both forwarded to the checkbox through
        // performClick, so the checkbox holds the toggled state that isReasonChecked reads; each
        // tap is also reported to the analytics helper.
        this.setOnClickListener { view ->
            findViewById<CheckBox>(R.id.reason_check_box).performClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        val reasonText = findViewById<TextView>(R.id.reason_text_view)
        reasonText.setText(item.first)

        findViewById<TextView>(R.id.reason_text_view).setOnClickListener { view ->
            findViewById<CheckBox>(R.id.reason_check_box).performClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        val checkBox = findViewById<CheckBox>(R.id.reason_check_box)
        checkBox.isChecked = item.second
        // getCheckedId casts this tag, so it gives an id only after bindItem has run.
        tag = item.third
        val divider = findViewById<View>(R.id.divider)
        divider.visibility = if (showDivider) View.VISIBLE else View.INVISIBLE
    }

    fun isReasonChecked() : Boolean {
        val checkBox = findViewById<CheckBox>(R.id.reason_check_box)
        return checkBox.isChecked
    }

    fun getCheckedId() : Int {
        return tag as Int
    }
}
