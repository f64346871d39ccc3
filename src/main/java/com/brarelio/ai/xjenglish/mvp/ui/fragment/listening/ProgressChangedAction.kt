/*
 * Deferred update for the seek bar's time hint. When run, it shows the progress against
 * mediaLength in the thumb hint view and asks the ProgressSeekListener to reposition the hint.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.widget.SeekBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbHintView

internal class ProgressChangedAction internal constructor(private val progress: Int, private val fragment: ListeningPlanChapterIntensiveOriginalFragment, private val mediaLength: Int, private val seekBarListener: ProgressSeekListener) : () -> Unit {
    override fun invoke() {
        val seekBar: SeekBar? = fragment.view?.findViewById<SeekBar>(R.id.seek_bar)
        // Only react if the bar still shows this progress while the user is dragging
        if (seekBar != null && this.progress == seekBar.getProgress() && fragment.userSeeking) {
            val thumb: TimeThumbHintView? = fragment.view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)
            if (thumb != null) {
                thumb.show(this.progress, this.mediaLength)
            }
            // Repositioning still runs when the hint view is missing, as long as the seek bar
            // checks above passed.
            seekBarListener.updateThumbHintPosition()
        }
    }
}
