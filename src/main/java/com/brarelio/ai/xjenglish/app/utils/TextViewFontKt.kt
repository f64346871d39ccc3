/*
 * Null-tolerant extensions that apply a font, given as a Font or as a name, through TypefaceHelper
 * and return the receiver for chaining. They return null when the receiver was null.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.widget.TextView

fun TextView?.setFont(font: Font): TextView? {
    if (this != null) {
        TypefaceHelper.applyFontName(this, font.fontName)
    }
    return this
}

fun TextView?.setFont(font: String): TextView? {
    if (this != null) {
        TypefaceHelper.applyFontName(this, font)
    }
    return this
}
