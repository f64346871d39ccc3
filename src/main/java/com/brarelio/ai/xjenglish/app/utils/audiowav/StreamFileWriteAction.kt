/*
 * Writes every chunk to the file and forwards chunks to the connection, holding back the first one
 * unless skipFirstChunk is set true, which RecorderBuilder does at build time.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

import lanredex.AudioChunk
import lanredex.WriteAction
import java.io.IOException
import java.io.OutputStream

class StreamFileWriteAction(private val connection: VoiceStreamConnection) : WriteAction {

    /**
     * when false, the first chunk of audio is not sent to the connection
     */
    private var skipFirstChunk = false
    private var firstChunkSeen = false

    fun setSkipFirstChunk(skipFirstChunk: Boolean) {
        this.skipFirstChunk = skipFirstChunk
    }

    @Throws(IOException::class)
    override fun execute(audioChunk: AudioChunk, outputStream: OutputStream) {
        outputStream.write(audioChunk.toBytes())
        // With the flag false and chunks A, B, C, the file gets all three and the connection gets
        // B and C; with it true, the connection gets all three.
        if (!skipFirstChunk && !firstChunkSeen) {
            firstChunkSeen = true
            return
        }
        connection.appendData(audioChunk.toBytes())
    }

}
