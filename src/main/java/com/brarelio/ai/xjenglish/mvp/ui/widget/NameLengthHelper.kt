package com.brarelio.ai.xjenglish.mvp.ui.widget

/** Written from its caller (ALevelFragment's teacher names): a name is wide when it holds a CJK character. */
object NameLengthHelper {
    fun isWideName(name: String?): Boolean =
        name?.any { Character.UnicodeScript.of(it.toInt()) == Character.UnicodeScript.HAN } == true
}
