/*
 * Thin forwarders to TypefaceHelper under the names different callers use. FontUtils2 passes a
 * font name through applyFontName and needs a non-null view.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.widget.TextView

/** The fonts of [TypefaceHelper] (assets/fonts) under the names the screens call. */
object FontUtils {
    @JvmStatic fun applyFont(view: TextView?, font: Font) = TypefaceHelper.applyFont(view, font)
    @JvmStatic fun setTypeface(view: TextView?, font: Font) = TypefaceHelper.applyFont(view, font)
    @JvmStatic fun setFont(view: TextView?, font: Font) = TypefaceHelper.applyFont(view, font)
}

object FontUtils2 {
    @JvmStatic fun applyFont(view: TextView, fontName: String?) = TypefaceHelper.applyFontName(view, fontName)
}

object TextViewFont {
    @JvmStatic fun setFont(view: TextView?, font: Font) = TypefaceHelper.applyFont(view, font)
}

/** Java callers write FontHelper.instance.applyFont(view, Font.x). */
class FontHelper private constructor() {
    fun applyFont(view: TextView?, font: Font) = TypefaceHelper.applyFont(view, font)

    companion object {
        // The private constructor keeps this the single instance, and @JvmField exposes it to Java
        // as a static field.
        @JvmField val instance = FontHelper()
    }
}
