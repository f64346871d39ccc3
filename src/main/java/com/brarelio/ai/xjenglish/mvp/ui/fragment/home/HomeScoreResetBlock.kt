package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.SharedPreferences

// SharedPreferences editor block that resets homeScore for HomeFragment4
internal object HomeScoreResetBlock : Function1<SharedPreferences.Editor, Unit> {
    /**
     * Only stages false under "homeScore"; saving is left to the editor's caller.
     */
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putBoolean("homeScore", false)
    }
}
