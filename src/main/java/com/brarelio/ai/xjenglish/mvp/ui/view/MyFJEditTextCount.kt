package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import com.brarelio.ai.xjenglish.R
import fj.edittextcount.lib.FJEditTextCount

/**
 * The counted text box of the feedback/report dialogs. Its field is R.id.etContent (the screens
 * focus it to raise the keyboard) and iCountBack runs after every change of the text.
 */
class MyFJEditTextCount(context: Context, attrs: AttributeSet?) : FJEditTextCount(context, attrs) {
    var iCountBack: (() -> Unit?)? = null

    init {
        val editText = getChildAt(0) as EditText
        editText.id = R.id.etContent
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                iCountBack?.invoke()
            }
        })
    }
}
