/*
 * Drives the listening player's custom seek bar. User drags update a floating time hint and post a
 * debounced ThumbSeekTask. Playback-driven progress instead picks the matching sentence and pushes
 * it to the web page. Both paths redraw the thumb from TimeThumbView. The progress field holds the
 * last user-dragged position and is the value onStopTrackingTouch seeks to, so it stays 0 until
 * the user drags.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.util.Log
import android.widget.SeekBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbHintView
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.internal.Ref

class SeekProgressListener(
    val activity: ListeningExerciseActivity,
    val duration: Int,
    private val trackWidth: Int,
    private val wasPlaying: Ref.BooleanRef
) : SeekBar.OnSeekBarChangeListener {

    private var progress = 0

    fun updateHintPosition() {
        val hintView = activity.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view) ?: return
        hintView.updateValue(progress, duration)

        // 计算外部父视图坐标系下的 X 位置，使其跟随滑块位置
        val availableW = trackWidth - activity.findViewById<TimeThumbView>(R.id.time_thumb_view).width
        // With trackWidth 600, thumb width 40 and progress 30000 of 60000, availableW is 560 and
        // the thumb centre is 280 + 20 = 300. A 100-wide hint then lands at x 250.
        val thumbXInTrack = availableW * progress / duration +
                activity.findViewById<TimeThumbView>(R.id.time_thumb_view).width / 2

        var finalX = thumbXInTrack - hintView.width / 2

        // 防御：不要超出两侧边界
        if (finalX + hintView.width > trackWidth) {
            finalX = trackWidth - hintView.width
        }
        if (finalX < 0) finalX = 0

        hintView.x = finalX.toFloat()
    }

    override fun onProgressChanged(seekBar: SeekBar, newProgress: Int, fromUser: Boolean) {
        if (fromUser) {
            progress = newProgress
            with(activity.userSeekHandler) {
                // Clearing every pending message on userSeekHandler means only the last drag
                // position, held still for 500 ms, reaches ThumbSeekTask.
                removeCallbacksAndMessages(null)
                postDelayed(ThumbSeekTask(this@SeekProgressListener, newProgress), 500)
            }
            updateHintPosition()
        } else {
            activity.sentenceList?.let {
                // A negative index sends "0" to the web page. Otherwise the index picks from the
                // sentences sorted by startTime, and the web page is told only when the sentence
                // id changes, so repeated ticks within one sentence send nothing.
                val currentIndex = it.findIndexAt(newProgress)
                if (currentIndex < 0) {
                    activity.setPlayAllOnWeb("0")
                } else {
                    val sentenceInfo = activity.pageInfo?.sentencesInfo?.sortedBy { it.startTime }?.getOrNull(currentIndex)
                    if (sentenceInfo?.sentenceId != null && activity.currentSentence?.sentenceId != sentenceInfo.sentenceId) {
                        val sentence = activity.gson.toJson(sentenceInfo)
                        activity.setPlayAllOnWeb(sentence)
                        Log.d("mediaPlayer", "sentence: $sentence")
                    }
                    activity.setCurrentSentence(sentenceInfo)
                }
            }
        }
        activity.findViewById<TimeThumbView>(R.id.time_thumb_view)?.updateValue(newProgress, duration)
        val seekBar: SeekBar? = activity.findViewById(R.id.seek_bar)
        seekBar?.thumb =
            activity.findViewById<TimeThumbView>(R.id.time_thumb_view)?.drawable2
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        activity.setUserSeeking(true)
        activity.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)?.show(progress, duration)
        updateHintPosition()
    }

    @SensorsDataInstrumented
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // The player is moved to the dragged position only when wasPlaying is set at release time.
        if (wasPlaying.element) {
            activity.mediaPlayer.seekTo(progress)
        }
        activity.setUserSeeking(false)
        activity.findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view)?.hide()
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }
}
