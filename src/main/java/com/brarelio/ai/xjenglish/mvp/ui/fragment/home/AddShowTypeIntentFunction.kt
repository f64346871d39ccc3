/*
 * Sets the string extra "showType" to "2" on the given intent and returns that intent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent

object AddShowTypeIntentFunction : (Intent) -> Intent {
    override fun invoke(intent: Intent): Intent {
        return intent.putExtra("showType", "2")
    }

}
