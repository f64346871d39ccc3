/*
 * Turns the microphone source, mono input layout and 16 kHz rate enums, each holding a single
 * constant, into the Android integer codes an AudioRecordConfig is built from.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

import android.media.AudioFormat
import android.media.MediaRecorder
import lanredex.AudioRecordConfig

enum class AudioSource(val value: Int) { MIC(MediaRecorder.AudioSource.MIC) }

enum class AudioChannel(val value: Int) { MONO(AudioFormat.CHANNEL_IN_MONO) }

enum class AudioSampleRate(val value: Int) { HZ_16000(16000) }

/** The recording source for a microphone, channel layout and sample rate (16-bit PCM). */
fun mic(source: AudioSource, channel: AudioChannel, sampleRate: AudioSampleRate) =
    AudioRecordConfig(source.value, channel.value, sampleRate.value)

object AudioRecordFactory {
    // @JvmStatic lets Java callers write AudioRecordFactory.createSource(...) without going
    // through INSTANCE.
    @JvmStatic
    fun createSource(source: AudioSource, channel: AudioChannel, sampleRate: AudioSampleRate) = mic(source, channel, sampleRate)
}
