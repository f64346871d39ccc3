package com.brarelio.ai.xjenglish.app.utils.audiowav

import lanredex.AudioChunk
import lanredex.WriteAction
import java.io.IOException
import java.io.OutputStream

/**
 * 只输出Stream到网络上
 */
class ConnectionOnlyWriteAction(private val connection: VoiceStreamConnection) : WriteAction {

    /**
     * when false, the first chunk of audio is not sent to the connection
     */
    private var skipFirstChunk = false
    /**
     * Set after the first chunk, so at most one chunk is held back.
     */
    private var firstChunkSeen = false

    @Throws(IOException::class)
    override fun execute(audioChunk: AudioChunk, outputStream: OutputStream) {
        // Nothing is written to the output stream, so the file receives no audio. The first chunk
        // is never sent.
        if (!skipFirstChunk && !firstChunkSeen) {
            firstChunkSeen = true
            return
        }
        connection.appendData(audioChunk.toBytes())
    }

}
