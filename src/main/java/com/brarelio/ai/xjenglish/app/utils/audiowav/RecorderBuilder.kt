/*
 * Collects recorder settings through chainable calls and turns them into a lanredex WAV recorder.
 * The write action decides where chunks go (the library default, file plus connection, or
 * connection only), a single chunk listener is set through setEncoder or its aliases, and
 * processors accumulate in a list. buildRecorder checks the path, wraps the write action so
 * plugins can run, builds the recorder on a 16 kHz mono microphone source, then wires the wrapper,
 * plugins and header flags to it.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

import android.text.TextUtils
import lanredex.LanreDex
import lanredex.PullTransport
import lanredex.WriteAction
import java.io.File

class RecorderBuilder {

    private var config: lanredex.Recorder.OnSilenceListener? = null
    private var encoder: PullTransport.OnAudioChunkPulledListener? = null
    private var silenceDetection: Boolean = false
    private var normalize: Boolean = false
    private var skipFirstChunk: Boolean = false
    private var writeAction: WriteAction = WriteAction.Default()
    private var bufferSize: Long = 200L

    private var processors: ArrayList<lanredex.plugins.Plugin<*>>

    init {

        processors = ArrayList()

    }

    /**
     * Write audio to the file and stream it over the connection.
     */
    fun useStreamFileWrite(voiceStreamConnection: VoiceStreamConnection): RecorderBuilder {
        // Replaces any earlier write action; whichever of the use, set and alias calls runs last
        // decides the action.
        this.writeAction = StreamFileWriteAction(voiceStreamConnection)

        return this
    }


    @Suppress("MemberVisibilityCanBePrivate")
    fun setEncoder(encoder: PullTransport.OnAudioChunkPulledListener?): RecorderBuilder {
        // Every listener alias below routes here, so the last one called sets the only listener.
        this.encoder = encoder

        return this
    }

    fun setWriteAction(writeAction: WriteAction): RecorderBuilder {
        this.writeAction = writeAction

        return this
    }


    /**
     * This overload appends a plugin, while the addProcessor overload taking a chunk listener
     * replaces the listener instead.
     */
    fun addProcessor(processor: lanredex.plugins.Plugin<*>): RecorderBuilder {
        processors.add(processor)

        return this
    }

    fun buildRecorder(outputPath: String): lanredex.Recorder {

        // An empty path fails with IllegalArgumentException before any recorder is created.
        if (TextUtils.isEmpty(outputPath))
            throw IllegalArgumentException("Output path $outputPath is empty")

        val pluginWriteAction = lanredex.plugins.PluginWriteAction(writeAction)

        val wavRecorder = LanreDex.wav(
            PullTransport.Noise(mic(AudioSource.MIC, AudioChannel.MONO, AudioSampleRate.HZ_16000), encoder, pluginWriteAction, config, bufferSize), File(outputPath)
        )

        // The wrapper needs the recorder, but the recorder is built with the wrapper, so this link
        // can only be set after construction.
        pluginWriteAction.recorder = wavRecorder
        wavRecorder.plugins = processors
        wavRecorder.setHeaderFlags(silenceDetection, normalize)

        // Only StreamFileWriteAction receives skipFirstChunk; the other actions keep their own
        // setting.
        if (writeAction is StreamFileWriteAction) {
            (writeAction as StreamFileWriteAction).setSkipFirstChunk(skipFirstChunk)
        }

        return wavRecorder
    }

    /**
     * Stream audio over the connection only, without writing it to the file.
     *
     */
    fun useStreamOnlyWrite(voiceStreamConnection: VoiceStreamConnection): RecorderBuilder {
        this.writeAction = ConnectionOnlyWriteAction(voiceStreamConnection)

        return this
    }

    fun setAudioChunkListener(listener: PullTransport.OnAudioChunkPulledListener?) = setEncoder(listener)
    fun setPullListener(listener: PullTransport.OnAudioChunkPulledListener?) = setEncoder(listener)
    fun setChunkListener(listener: PullTransport.OnAudioChunkPulledListener?) = setEncoder(listener)
    fun setOnChunkListener(listener: PullTransport.OnAudioChunkPulledListener?) = setEncoder(listener)
    fun setAmplitudeListener(listener: PullTransport.OnAudioChunkPulledListener?) = setEncoder(listener)
    fun addProcessor(listener: PullTransport.OnAudioChunkPulledListener?) = setEncoder(listener)
    /**
     * Both connection aliases choose file-plus-stream writing, not stream-only.
     */
    fun setConnection(connection: VoiceStreamConnection) = useStreamFileWrite(connection)
    fun setVoiceStreamConnection(connection: VoiceStreamConnection) = useStreamFileWrite(connection)
    fun build(outputPath: String) = buildRecorder(outputPath)

}
