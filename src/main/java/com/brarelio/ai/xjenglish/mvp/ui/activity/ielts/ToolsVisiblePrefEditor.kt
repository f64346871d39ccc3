/*
 * Editor action that always sets ielts_tools_layout_visible to true; it keeps no state, so one
 * shared object serves every caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.SharedPreferences

internal object ToolsVisiblePrefEditor : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putBoolean("ielts_tools_layout_visible", true)
    }
}
