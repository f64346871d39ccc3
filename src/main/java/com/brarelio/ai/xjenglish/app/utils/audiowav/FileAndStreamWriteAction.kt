/*
 * Writes each recorded chunk to the file stream and forwards every chunk except the first to the
 * voice connection through appendData.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

import lanredex.AudioChunk
import lanredex.WriteAction
import java.io.IOException
import java.io.OutputStream

/**
 * 同时输出到硬盘和通过Stream网络传输
 */
class FileAndStreamWriteAction(private val connection: VoiceStreamConnection) : WriteAction {

    /**
     * when false, the first chunk of audio is not sent to the connection
     */
    private var skipFirstChunk = false
    private var firstChunkSeen = false

    @Throws(IOException::class)
    override fun execute(audioChunk: AudioChunk, outputStream: OutputStream) {
        // Writing before the check means the file still gets the first chunk; firstChunkSeen is
        // never reset, so only the first chunk this instance ever sees is held back from the
        // connection.
        outputStream.write(audioChunk.toBytes())
        if (!skipFirstChunk && !firstChunkSeen) {
            firstChunkSeen = true
            return
        }
        connection.appendData(audioChunk.toBytes())
    }

}
