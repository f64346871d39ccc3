/*
 * When run as a deferred action, logs a playback position in milliseconds under the "mediaPlayer"
 * tag.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.util.Log

internal class PlayTimeLogAction internal constructor(private val progress: Int) : () -> Unit {
    override fun invoke() {
        Log.d("mediaPlayer", "Play timeMillis: $progress")
    }
}
