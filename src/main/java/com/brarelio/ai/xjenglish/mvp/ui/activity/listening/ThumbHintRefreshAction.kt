/*
 * Runs the delayed hint refresh posted by ThumbSeekTask. It acts only if the seek bar still shows
 * the posted position and the user is still dragging.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbHintView
import android.widget.SeekBar

class ThumbHintRefreshAction(val task: ThumbSeekTask): () -> Unit {

    override fun invoke() {
        val listeningActivity = task.seekListener.activity
        // A stale task from an earlier position, or one arriving after release, does nothing.
        if (task.position == listeningActivity.findViewById<SeekBar>(R.id.seek_bar)?.progress && listeningActivity.isUserSeeking()) {
            listeningActivity.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)?.updateValue(
                task.position,
                task.seekListener.duration
            )
            task.seekListener.updateHintPosition()
        }
    }
}
