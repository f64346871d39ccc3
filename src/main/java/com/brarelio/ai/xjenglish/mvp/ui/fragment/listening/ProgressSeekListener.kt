/*
 * Drives the listening page's seek bar from two sources. User drags store the position, wait 500
 * ms before seeking the player, move the floating time hint and, in intensive mode, resync the
 * sentence. Playback-driven updates map the position to a sentence index through audioWave, push
 * sentence changes to the page, toggle the previous and next buttons, and run single-sentence
 * looping with a replay count and an optional pause. The shared seekRequested flag tells
 * onStopTrackingTouch that a delayed seek fired during the drag, so it seeks again and resyncs the
 * sentence.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.util.Log
import android.widget.SeekBar
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runNoOp
import com.brarelio.ai.xjenglish.app.utils.runOnActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbHintView
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.internal.Ref

class ProgressSeekListener internal constructor(
    private val fragment: ListeningPlanChapterIntensiveOriginalFragment,
    private val max: Int,
    private val trackWidth: Int,
    private val seekRequested: Ref.BooleanRef,
) : SeekBar.OnSeekBarChangeListener {

    /**
     * Last position the user dragged to; it is written only for user changes and is read by the
     * delayed seek check, the hint and onStopTrackingTouch.
     */
    private var progress = 0

    // Seeks to the current sentence's start, pushes it to the page and scrolls to it
    private fun seekToSentence(sentenceIndex: Int) {
        fragment.sentencePlayer.seekTo(fragment.currentSentence?.startTime ?: 0)
        fragment.setPlayAllForWeb(fragment.gson.toJson(fragment.currentSentence))
        fragment.updateSentenceIndex(sentenceIndex)
    }

    /**
     * Centres the hint over the thumb, then clamps it inside the track; e.g. track 1000, thumb 40,
     * hint 120, progress 100 of 100 gives 960+20-60=920, and 920+120 exceeds 1000, so the offset
     * becomes 880.
     */
    fun updateThumbHintPosition() {
        val hintView =
            fragment.view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)
                ?: return

        hintView.updateValue(progress, max)
        val thumbView = fragment.view?.findViewById<TimeThumbView>(R.id.time_thumb_view)!!
        var offset = (trackWidth - thumbView.width) * progress / max + thumbView.width / 2 -
                hintView.width / 2
        if (offset + hintView.width > trackWidth) offset =
            trackWidth - hintView.width
        if (offset < 0) offset = 0
        hintView.x = offset.toFloat()
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            runNoOp { "progressTrace1|$progress" }
            // In intensive mode a drag also moves the current sentence immediately, before the
            // player actually seeks.
            if (fragment.intensiveModeListenOpen) {
                fragment.syncSentenceByProgress(progress)
            }
            this.progress = progress

            //  连续快进,只获取最后的一次滞后500ms, 当滞后获取的值相同时认为是停止拖动
            fragment.userSeekHandler.removeCallbacksAndMessages(null)
            fragment.userSeekHandler.postDelayed({
                fragment.activity?.let { activity -> activity.runOnActivity {
                    if (activity.isDestroyed || activity.isFinishing) return@runOnActivity
                    // The closure captured this call's progress; if a later drag changed the
                    // field, this older callback does not seek.
                    if (progress == this.progress) {
                        // Marks that a real seek happened during the drag so onStopTrackingTouch
                        // seeks again to the final position and syncs the sentence.
                        seekRequested.element = true
                        fragment.sentencePlayer.seekTo(progress)

                    }
                } }
            }, 500)

            updateThumbHintPosition()

        } else {
            runNoOp { "progressTrace2|$progress" }

            // Non-user updates come from playback; a negative index from findIndexAt means no
            // sentence covers the position, and the page is sent "0".
            fragment.audioWave?.let { audioWaveBean ->
                val newSentenceIndex = audioWaveBean.findIndexAt(progress)
                if (newSentenceIndex < 0) {
                    fragment.setPlayAllForWeb("0")
                } else {

                    // 单句循环
                    if (fragment.intensiveModeListenOpen
                        && fragment.currentSentence != null
                        && (fragment.currentSentence?.endTime
                            ?: Integer.MAX_VALUE) < progress
                        && fragment.sentencePlayer.isPlaying
                    ) {
                        Log.d("mediaPlayer",
                            "loop sentence: ${fragment.currentSentence?.startTime ?: 0} ${fragment.currentSentence}")
                        // Each pass beyond the current sentence's end uses up one replay; at zero
                        // or below, playback rewinds to the current sentence's start and pauses.
                        fragment.singlePlayCount -= 1
                        if (fragment.singlePlayCount <= 0) {
                            //超过播放限制暂停
                            if (fragment.sentencePlayer.isPlaying) {
                                seekToSentence(newSentenceIndex)
                                fragment.pausePlayback()
                            }
                        } else {
                            // Cancels any pending interval timer before rewinding; a zero interval
                            // replays at once, otherwise playback pauses and
                            // PlaybackCountDownTimer runs for the interval.
                            fragment.intervalTimer?.cancel()
                            val interval = fragment.singlePlayInterval
                            seekToSentence(newSentenceIndex)
                            if (interval != 0L) {
                                fragment.pausePlayback()
                                fragment.intervalTimer = PlaybackCountDownTimer(fragment,
                                    fragment.singlePlayInterval,
                                    fragment.singlePlayInterval)
                                fragment.intervalTimer?.start()
                            }
                        }
                        // Returns early, so the thumb is not redrawn on a loop rewind.
                        return
                    }

                    val newSentence =
                        fragment.pageInfo?.sentencesInfo?.getOrNull(newSentenceIndex)
                    newSentence?.sentenceId?.let {
                        // The sentence JSON is sent to the page only when the id changes, not on
                        // every progress tick within one sentence.
                        if (fragment.currentSentence?.sentenceId != it) {
                            val jsonSentence = fragment.gson.toJson(newSentence)
                            fragment.setPlayAllForWeb(jsonSentence)
                            Log.d("mediaPlayer", "sentence: $jsonSentence")
                        }
                    }
                    fragment.currentSentence = newSentence
                    fragment.updateSentenceIndex(newSentenceIndex)

                    // For example, with 5 sentences, index 0 disables previous and index 4
                    // disables next, because 4 < 5-1 is false.
                    fragment.view?.findViewById<TextView>(R.id.prev_sentence_tv)
                        ?.isEnabled =
                        newSentenceIndex > 0
                    fragment.view?.findViewById<TextView>(R.id.next_sentence_tv)
                        ?.isEnabled =
                        newSentenceIndex < (fragment.pageInfo?.sentencesInfo?.size ?: 0) - 1
                }
            }
        }
        // Redraws the time thumb and sets its drawable as the seek bar's thumb, so the shown time
        // follows every non-looping update.
        fragment.view?.findViewById<TimeThumbView>(R.id.time_thumb_view)?.updateValue(
            progress, max)
        fragment.view?.findViewById<SeekBar>(R.id.seek_bar)?.setThumb(
            fragment.view?.findViewById<TimeThumbView>(R.id.time_thumb_view)
                ?.drawable2)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Stays true for the whole drag and is cleared at the end of onStopTrackingTouch.
        fragment.userSeeking = true

        val hintView =
            fragment.view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)
        hintView?.show(progress, max)
        updateThumbHintPosition()
    }

    @SensorsDataInstrumented
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (fragment.intensiveModeListenOpen) {
            fragment.syncSentenceByProgress(progress)
        }
        // Skipped when no delayed seek fired, for example a short tap released within 500 ms; the
        // flag is reset so the next drag starts clean.
        if (seekRequested.element) {
            seekRequested.element = false
            fragment.sentencePlayer.seekTo(progress)
            fragment.audioWave?.let { audioWaveBean ->
                val newSentenceIndex = audioWaveBean.findIndexAt(progress)
                val startTime = when {
                    newSentenceIndex < 0 -> {
                        "0"
                    }
                    else -> {
                        val newSentence =
                            fragment.pageInfo?.sentencesInfo?.getOrNull(newSentenceIndex)
                        newSentence?.sentenceId?.let {
                            if (fragment.currentSentence?.sentenceId != it) {
                                val jsonSentence = fragment.gson.toJson(newSentence)
                                fragment.setPlayAllForWeb(jsonSentence)
                                Log.d("mediaPlayer", "sentence: $jsonSentence")
                            }
                        }
                        fragment.currentSentence = newSentence
                        fragment.updateSentenceIndex(newSentenceIndex)
                        fragment.gson.toJson(fragment.currentSentence)
                    }
                }
                // Sends the page either "0" for no sentence or the current sentence JSON, which
                // repeats the JSON already sent when the id changed.
                fragment.setPlayAllForWeb(startTime)
            }


        }
        fragment.userSeeking = false

        val hintView =
            fragment.view?.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)
        hintView?.hide()
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }
}
