/*
 * Marks the tools layout as visible, using the same preference key the hide editor clears.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.SharedPreferences

object ShowToolsLayoutEditor : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putBoolean("ielts_tools_layout_visible", true)
    }
}
