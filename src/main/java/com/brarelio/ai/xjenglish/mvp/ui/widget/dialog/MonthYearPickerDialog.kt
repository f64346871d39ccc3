/*
 * Shows a month and year picker in an AlertDialog and reports the choice through a
 * DatePickerDialog.OnDateSetListener. The listener must be set with setListener before the
 * positive button is pressed, since it is dereferenced with !!. Both pickers start at the current
 * month and year. Years run from the current year to MAX_YEAR, so past years cannot be chosen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.NumberPicker
import com.brarelio.ai.xjenglish.R
import java.util.Calendar

class MonthYearPickerDialog : DialogFragment() {

    companion object {
        /**
         * The upper bound of the year picker.
         */
        private val MAX_YEAR = 2099
    }

    private var dateSetListener: DatePickerDialog.OnDateSetListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        // activity must be attached when the dialog is created, or the !! throws.
        val inflater = activity!!.layoutInflater

        val cal = Calendar.getInstance()

        val dialog = inflater.inflate(R.layout.layout_year_month_picker_dialog, null)
        val monthPicker = dialog.findViewById<View>(R.id.picker_month) as NumberPicker
        val yearPicker = dialog.findViewById<View>(R.id.picker_year) as NumberPicker

        // Months are shown 1 to 12 and passed on zero-based, matching Calendar.MONTH, so January
        // is passed on as 0.
        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        monthPicker.value = cal.get(Calendar.MONTH) + 1

        val year = cal.get(Calendar.YEAR)
        // The current year is the lowest choice, so the picker can never move back before today's
        // year.
        yearPicker.minValue = year
        yearPicker.maxValue = MAX_YEAR
        yearPicker.value = year

        // The positive button passes a null view and day 0, so only the year and month are
        // meaningful to the listener; for example, choosing 3 and 2030 sends (2030, 2).
        builder.setView(dialog)
            .setPositiveButton("确定") { _, _ -> dateSetListener!!.onDateSet(null, yearPicker.value, monthPicker.value - 1, 0) }
            .setNegativeButton("取消") { _, _ -> this@MonthYearPickerDialog.dialog.cancel() }

        return builder.create()
    }

    fun setListener(dateSetListener: DatePickerDialog.OnDateSetListener?) {
        this.dateSetListener = dateSetListener
    }
}
