/*
 * Loads typefaces from app assets and caches them, so each name is read from assets once per
 * process. Applying a font first checks the view's context with isValid, then goes through
 * FontCache. FontCache returns null on any load error, which leaves the view's current typeface in
 * place. The default typeface is cached separately on first request.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import java.util.Hashtable

object TypefaceHelper {

    //默认字体类型
    private var cachedTypeface: Typeface? = null

    fun getDefaultTypeface(context: Context): Typeface {
        if (cachedTypeface == null) {
            cachedTypeface = Typeface.createFromAsset(context.assets, "transat_black.ttf")
        }
        return cachedTypeface!!
    }

    // 字体的缓存处理
    private object FontCache {
        private val typefaceCache = Hashtable<String, Typeface>()

        fun loadTypeface(context: Context, name: String): Typeface? {
            var typeface: Typeface? = typefaceCache[name]
            if (typeface == null) {
                try {
                    // A failed load is not cached, so a later call for the same name tries the
                    // asset again.
                    typeface = Typeface.createFromAsset(context.assets, name)
                } catch (e: Exception) {
                    return null
                }

                typefaceCache[name] = typeface
            }
            return typeface
        }
    }

    fun applyFont(view: TextView?, font: Font) {
        if (!isValid(view?.context)) {
            return
        }
        val context = view!!.context
        FontCache.loadTypeface(context, font.fontName)?.let { tf ->
            view.typeface = tf
        }
    }

    fun applyFontName(textView: TextView, fontName: String?) {
        if (!isValid(textView.context)) {
            return
        }
        // Null or whitespace-only names return before any asset lookup.
        if (fontName.isNullOrBlank()) {
            return
        }
        FontCache.loadTypeface(textView.context, fontName)?.let { tf ->
            textView.typeface = tf
        }
    }
}
