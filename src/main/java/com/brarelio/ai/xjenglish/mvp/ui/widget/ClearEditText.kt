package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * Search/title field with a clear icon at its end (the drawableRight of the layout). The icon shows
 * while the field holds text; a tap on it empties the field. [touchable] tells whether the last tap
 * landed on the icon.
 */
class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    private val clearDrawable: Drawable? = compoundDrawables[2]
    var touchable = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = updateClearIcon()
        })
        updateClearIcon()
    }

    fun updateClearIcon() {
        val d = compoundDrawables
        setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], if (text.isNullOrEmpty()) null else clearDrawable, d[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            touchable = clearDrawable != null && compoundDrawables[2] != null &&
                    event.x > width - totalPaddingRight && event.x < width - paddingRight
            if (touchable) {
                setText("")
            }
        }
        return super.onTouchEvent(event)
    }
}
