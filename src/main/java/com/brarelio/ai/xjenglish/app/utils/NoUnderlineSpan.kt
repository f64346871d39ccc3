package com.brarelio.ai.xjenglish.app.utils

import android.text.TextPaint
import android.text.style.UnderlineSpan

class NoUnderlineSpan : UnderlineSpan() {
    private var color : Int = 0
    /**
     * Removes the underline and, when color is set, replaces the text colour with color.
     */
    override fun updateDrawState(ds: TextPaint) {
        if (this.color != 0) ds.color = this.color
        ds.isUnderlineText = false
    }
}
