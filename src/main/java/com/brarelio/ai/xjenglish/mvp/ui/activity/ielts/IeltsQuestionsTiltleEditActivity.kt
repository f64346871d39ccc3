/*
 * Screen for editing a title. initData fills the field from the "title" extra, puts the cursor at
 * the end and opens the soft keyboard. It then turns the title bar's right-hand text into a button
 * handled by SaveClickListener. That listener reads the field back and does the save.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ClearEditText

class IeltsQuestionsTiltleEditActivity : TitleActivity() {
    override fun getContentView(): View = View.inflate(this, R.layout.activity_ielts_questions_tiltle_edit,null)


    /**
     * Makes the field focusable, including in touch mode, before requestFocus, because
     * requestFocus has no effect on a view that cannot take focus. It then asks InputMethodManager
     * to show the soft input with no flags.
     */
    fun showKeyboard(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }



    override fun initData() {
        findViewById<TextView>(R.id.tv_title_view).text = "题单标题"
        findViewById<ClearEditText>(R.id.et_title).setText(intent.getStringExtra("title"))

        // Placing the selection at the text length puts the cursor after the last character, so a
        // title of "abc" gives position 3 and typing appends to it.
        findViewById<ClearEditText>(R.id.et_title).setSelection(findViewById<ClearEditText>(R.id.et_title).text.toString().length)
        val editText = this@IeltsQuestionsTiltleEditActivity.findViewById<ClearEditText>(R.id.et_title)
        showKeyboard(editText)
        // Both the right-hand container and its text view are made visible, so the button shows
        // before its text, color and listener are set.
        findViewById<RelativeLayout>(R.id.rl_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).text = "完成"
        findViewById<TextView>(R.id.tv_title_right).setTextColor(Color.parseColor("#327CFE"))
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener(SaveClickListener(this@IeltsQuestionsTiltleEditActivity))
    }



}
