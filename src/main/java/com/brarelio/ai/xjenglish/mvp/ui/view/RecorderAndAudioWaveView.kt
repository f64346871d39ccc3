/*
 * Switches between three layouts for recording practice: record, recording with an animated
 * voiceLine, and replay with a play or stop button. A click on each layout calls its matching
 * listener property. The default listeners move from record to recording and from replay back to
 * record, and finishing does nothing by default. Each show method displays exactly one layout, and
 * only the recording state starts the voice animation.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.hideLayout
import com.brarelio.ai.xjenglish.app.utils.showLayout
import kotlinx.android.synthetic.main.view_recorder_and_audio_wave.view.*

class RecorderAndAudioWaveView : FrameLayout {
    constructor(context: Context) : super(context) {
        inflateLayout(context)

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
    }

    // Replacing a listener drops its default layout switch, so the new one must call a show method
    // itself. The click lambdas read these properties at click time, so later assignments take
    // effect.
    var onStartRecordClickListener: () -> Unit = { showRecordingLayout() }
    var onRecordFinishClickListener: () -> Unit = {}
    var onReplayClickListener: () -> Unit = { showRecordLayout() }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_recorder_and_audio_wave, this, true)
        record_layout.setOnClickListener { onStartRecordClickListener() }
        recording_layout.setOnClickListener { onRecordFinishClickListener() }
        replay_layout.setOnClickListener { onReplayClickListener() }
    }

    fun showRecordLayout() {
        record_layout.showLayout()
        recording_layout.hideLayout()
        replay_layout.hideLayout()
        voiceLine.stopAnimation()
    }

    fun showRecordingLayout() {
        record_layout.hideLayout()
        recording_layout.showLayout()
        replay_layout.hideLayout()
        voiceLine.startAnimation()
    }

    fun showReplayLayout() {
        record_layout.hideLayout()
        recording_layout.hideLayout()
        replay_layout.showLayout()
        voiceLine.stopAnimation()
        play_button.setImageResource(R.mipmap.ielts_practise_play)
    }

    fun showReplayPlayingLayout() {
        record_layout.hideLayout()
        recording_layout.hideLayout()
        replay_layout.showLayout()
        voiceLine.stopAnimation()
        play_button.setImageResource(R.mipmap.ielts_practise_stop)
    }
}
