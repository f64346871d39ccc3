/*
 * Editor action that stores the checked state captured at construction under the
 * ielts_subtitle_switch key; applying or committing the edit is left to the caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.SharedPreferences

internal class SubtitleSwitchEditor(
    private val isChecked: Boolean
) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putBoolean("ielts_subtitle_switch", isChecked)
    }
}
