/*
 * Drives the fragment's seek bar. While the user drags, it moves a floating time hint and, in
 * intensive mode, updates the current sentence. While playback moves the bar, it maps the position
 * to a sentence through the timeline index and tells the web page which sentence is active. In
 * intensive mode it also loops the current sentence, with a limited play count and an optional
 * pause between repeats. lastProgress carries the dragged position to onStopTrackingTouch, which
 * seeks only when the shared shouldSeekOnStop flag is set, and the two touch callbacks set and
 * clear the fragment's userSeeking flag.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.os.CountDownTimer
import android.util.Log
import android.widget.SeekBar
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbHintView
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbView
import kotlin.jvm.internal.Ref

internal class SeekBarListener(
    private val fragment: ListeningOriginalFragment,
    private val duration: Int,
    private val containerWidth: Int,
    private val shouldSeekOnStop: Ref.BooleanRef
) : SeekBar.OnSeekBarChangeListener {

    /**
     * Holds the last position set by the user, never one set by playback; it is 0 until the first
     * drag.
     */
    private var lastProgress: Int = 0

    /**
     * Centres the hint above the thumb and clamps it into 0..containerWidth minus the hint width,
     * and it needs a non-zero duration. Example: containerWidth 1000, thumb width 40, lastProgress
     * 30000 of 60000 gives position 960*30000/60000 = 480 and offset 500; a 200-wide hint gives
     * min 400, and since 400+200 ≤ 1000, x is 400.
     */
    internal fun updateThumbHintPosition() {
        fragment.view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)?.also { view ->

            view.updateValue(lastProgress, duration)
            fragment.view?.findViewById<TimeThumbView>(R.id.time_thumb_view)?.also { thumbView ->
                val position = (containerWidth - thumbView.width) * lastProgress / duration
                val offset = position + thumbView.width / 2
                val min =
                    fragment.view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)?.run {
                        offset - width / 2
                    } ?: offset
                // Keep the hint inside the container
                val limit = if (min + fragment.view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)?.run { width }!! > containerWidth) {
                    containerWidth - fragment.view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)?.run { width }!!
                } else {
                    min
                }
                // A negative value, when the hint is wider than the space left of the thumb
                // centre, is pinned to 0.
                view.x = if (limit < 0) 0f else limit.toFloat()
            }
        }
    }

    /**
     * fromUser separates drags from playback-driven updates; except for the looping path, both
     * branches end by redrawing the thumb view and setting it again as the bar's thumb.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            CommonUtils.debugLog {
                Log.d("mediaPlayer", "Seek timeMillis: $progress")
            }
            if (fragment.intensiveMode) {
                fragment.updateCurrentSentence(progress)
            }

            lastProgress = progress

            // Pending refreshes are dropped so that only the latest drag schedules one. After 500
            // ms the hint is refreshed only if the bar has not moved since and the fragment is
            // still visible to the user.
            fragment.userSeekHandler.removeCallbacksAndMessages(null)
            fragment.userSeekHandler.postDelayed({
                fragment.activity?.also { activity ->
                    CommonUtils.runOnUiThread(activity) {
                        fragment.view?.findViewById<SeekBar>(R.id.seek_bar)?.also {
                            if (progress == it.progress && fragment.userVisibleHint) {
                                fragment.view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)
                                    ?.updateValue(progress, duration)
                                updateThumbHintPosition()
                            }
                        }
                    }
                }
            }, 500)
            // The hint is also moved at once, so it follows the finger without waiting for the
            // delayed refresh.
            updateThumbHintPosition()
        } else {
            CommonUtils.debugLog {
                Log.d("mediaPlayer", "Play timeMillis: $progress")
            }

            // Without a timeline index, playback updates do no sentence tracking.
            fragment.timelineIndex?.also { timelineIndex ->
                val current = timelineIndex.findIndexAt(progress)
                // A negative index means the position lies in no sentence, so the page is sent
                // "0".
                if (current < 0) {
                    fragment.setPlayAllForWeb("0")
                } else if (fragment.intensiveMode && fragment.currentSentence != null) {
                    // A loop is due once playback passes the current sentence's end; a missing end
                    // time counts as Int.MAX_VALUE, so it never loops.
                    val shouldLoop = (fragment.currentSentence?.endTime ?: Int.MAX_VALUE) < progress
                    if (shouldLoop && fragment.mediaPlayer.isPlaying) {
                        Log.d(
                            "mediaPlayer",
                            "loop sentence: ${fragment.currentSentence?.startTime ?: 0} ${fragment.currentSentence}"
                        )

                        fun seekToSentence() {
                            fragment.mediaPlayer
                                .seekTo(fragment.currentSentence?.startTime ?: 0)
                            val sentence = fragment.gson.toJson(fragment.currentSentence)
                            fragment.setPlayAllForWeb(sentence)
                            fragment.updateSentenceIndex(current)
                        }

                        // Each loop uses up one play, and at 0 or below the sentence is rewound
                        // and paused instead. Example: a limit of 3 plays the sentence three
                        // times: the first two ends leave 2 and 1 and repeat, and the third leaves
                        // 0 and pauses.
                        fragment.playCountLimit = fragment.playCountLimit - 1
                        if (fragment.playCountLimit > 0) {
                            // The earlier pause timer is cancelled so that two timers cannot both
                            // restart playback.
                            fragment.singlePlayTimer?.cancel()
                            val loopDuration = fragment.intervalMillis
                            // With no interval, playback continues straight from the rewind.
                            // Otherwise it pauses, and a one-shot timer, whose total time and tick
                            // time are both the interval, restarts it.
                            if (loopDuration == 0L) {
                                seekToSentence()
                            } else {
                                seekToSentence()
                                fragment.pausePlayback()
                                fragment.singlePlayTimer = (object : CountDownTimer(fragment.intervalMillis, fragment.intervalMillis) {
                                    override fun onTick(millisUntilFinished: Long) {
                                    }

                                    override fun onFinish() {
                                        fragment.startPlayback()
                                    }
                                })
                                fragment.singlePlayTimer?.start()
                            }
                        } else {
                            if (fragment.mediaPlayer.isPlaying) {
                                seekToSentence()
                                fragment.pausePlayback()
                            }
                        }
                        // Returning here skips the thumb redraw at the end, so the position past
                        // the sentence end is not drawn.
                        return
                    } else {
                        // The timeline index is applied to the sentences sorted by start time, and
                        // getOrNull gives null for an index past the list.
                        val sentenceInfo = fragment.pageInfo?.sentencesInfo?.sortedBy { it.startTime }?.getOrNull(current)
                        // The page is told only when the sentence id changes, but currentSentence
                        // and the sentence index are updated on every tick.
                        if (sentenceInfo?.sentenceId != null &&  fragment.currentSentence?.sentenceId != sentenceInfo.sentenceId) {
                            val sentence = fragment.gson.toJson(sentenceInfo)
                            fragment.setPlayAllForWeb(sentence)
                            Log.d("mediaPlayer", "sentence: $sentence")
                        }

                        fragment.currentSentence = sentenceInfo
                        fragment.updateSentenceIndex(current)
                        // Previous is enabled after the first sentence and next before the last;
                        // with no sentences, next is disabled.
                        fragment.view?.findViewById<TextView>(R.id.prev_sentence_tv)?.isEnabled = current > 0
                        fragment.view?.findViewById<TextView>(R.id.next_sentence_tv)?.also {
                            val length = fragment.pageInfo?.sentencesInfo?.size ?: 0
                            it.isEnabled = current < length - 1 || false
                        }
                    }
                } else {
                    // This is the same tracking as above, used when intensive mode is off or no
                    // sentence is current.
                    val sentenceInfo = fragment.pageInfo?.sentencesInfo?.sortedBy { it.startTime }?.getOrNull(current)
                    if (sentenceInfo?.sentenceId != null &&  fragment.currentSentence?.sentenceId != sentenceInfo.sentenceId) {
                        val sentence = fragment.gson.toJson(sentenceInfo)
                        fragment.setPlayAllForWeb(sentence)
                        Log.d("mediaPlayer", "sentence: $sentence")
                    }

                    fragment.currentSentence = sentenceInfo
                    fragment.updateSentenceIndex(current)
                    fragment.view?.findViewById<TextView>(R.id.prev_sentence_tv)?.isEnabled = current > 0
                    fragment.view?.findViewById<TextView>(R.id.next_sentence_tv)?.also {
                        val length = fragment.pageInfo?.sentencesInfo?.size ?: 0
                        it.isEnabled = current < length - 1 || false
                    }
                }
            }
        }
        fragment.view?.findViewById<TimeThumbView>(R.id.time_thumb_view)?.updateValue(progress, duration)
        fragment.view?.findViewById<SeekBar>(R.id.seek_bar)?.setThumb(fragment.view?.findViewById<TimeThumbView>(R.id.time_thumb_view)?.drawable2)
    }

    /**
     * The hint is shown at the last user position, which can differ from the bar until this drag's
     * first onProgressChanged.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        fragment.userSeeking = true
        fragment.view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)?.show(lastProgress, duration)
        updateThumbHintPosition()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (fragment.intensiveMode) {
            fragment.updateCurrentSentence(lastProgress)
        }
        // The seek and the sentence sync run only when the caller's shared flag allows them;
        // userSeeking is cleared and the hint is hidden in every case.
        if (shouldSeekOnStop.element) {
            fragment.mediaPlayer.seekTo(lastProgress)

            fragment.timelineIndex?.also { timelineIndex ->
                val index = timelineIndex.findIndexAt(lastProgress)
                // The page gets "0" for no sentence. Otherwise the final call below always sends
                // the current sentence, even when it did not change.
                val sentence = if (index < 0) {
                    "0"
                } else {
                    val sentenceInfo = fragment.pageInfo?.sentencesInfo?.sortedBy { it.startTime }?.getOrNull(index)
                    if (sentenceInfo?.sentenceId != null && fragment.currentSentence?.sentenceId != sentenceInfo.sentenceId) {
                        val jsonString = fragment.gson.toJson(sentenceInfo)
                        fragment.setPlayAllForWeb(jsonString)
                        Log.d("mediaPlayer", "sentence: $jsonString")
                    }

                    fragment.currentSentence = sentenceInfo
                    fragment.updateSentenceIndex(index)
                    fragment.gson.toJson(fragment.currentSentence)
                }
                fragment.setPlayAllForWeb(sentence)
            }
        }
        fragment.userSeeking = false
        fragment.view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)?.hide()
    }
}
