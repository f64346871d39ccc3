/*
 * Sets the showType extra to the string "2" on the intent and returns that same intent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent

object ShowTypeIntentModifier : (Intent) -> Intent {
    override fun invoke(target: Intent): Intent {
        target.putExtra("showType", "2")
        return target
    }
}
