/*
 * Editor step that sets "ielts_tools_layout_visible" to false, leaving commit or apply to the
 * caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.SharedPreferences

internal object ToolsLayoutHider : Function1<SharedPreferences.Editor, Unit> {
  override fun invoke(editor: SharedPreferences.Editor) {
    editor.putBoolean("ielts_tools_layout_visible", false)
  }
}
