/*
 * When invoked, logs a seek target position in milliseconds under the "mediaPlayer" tag.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.util.Log

internal class SeekTimeLogAction internal constructor(private val progress: Int) : () -> Unit {
    override fun invoke() {
        Log.d("mediaPlayer", "Seek timeMillis: $progress")
    }
}
