/*
 * Writes the captured subtitle-switch state into the given preferences editor without committing
 * it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.SharedPreferences

class SubtitleCheckedSaver(private val isChecked: Boolean) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putBoolean("ielts_subtitle_switch", isChecked)
    }
}
