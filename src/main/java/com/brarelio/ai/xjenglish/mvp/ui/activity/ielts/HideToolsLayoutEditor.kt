/*
 * Marks the tools layout as hidden in preferences; committing the editor is left to the caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.SharedPreferences

object HideToolsLayoutEditor : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putBoolean("ielts_tools_layout_visible", false)
    }
}
