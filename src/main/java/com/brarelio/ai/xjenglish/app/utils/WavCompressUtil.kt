/*
 * Wraps a native encoder from the wav-compress library, which loads on first use of this object.
 * It compresses audio file to file, or in memory in 640-byte chunks packed into one buffer with
 * the count of bytes written.
 */
package com.brarelio.ai.xjenglish.app.utils

import com.brarelio.ai.xjenglish.app.utils.audioCompress.CompressedDataPack

object WavCompressUtil {
    init {
        System.loadLibrary("wav-compress")
    }

    const val chunkSize = 640
    private const val compressedChunkSize = 40

    private external fun encodeWav(input : ByteArray) : ByteArray
    private external fun encodeWavFile(inputFile : String, outputFile : String) : Int
    external fun initCompress()
    external fun finishCompress()
    fun getChunkSize() : Int {
        return chunkSize
    }
    fun encodeFile(inputFile: String, outputFile: String) : Int {
        return encodeWavFile(inputFile, outputFile)
    }
    fun compress(input : ByteArray) : CompressedDataPack{
        // Input shorter than one chunk comes back as an uncompressed copy.
        if(input.size < chunkSize) {
            return CompressedDataPack(input.copyOf(), input.size)
        }
        // Allows 40 bytes per chunk, rounding up: 1500 bytes gives (1500 + 639) / 640 = 3 chunks,
        // or 120 bytes.
        val requiredSizeOfData = (input.size + chunkSize - 1) / chunkSize * compressedChunkSize
        val data = ByteArray(requiredSizeOfData)
        var count = 0
        var from = 0
        var to = chunkSize
        while(to <= input.size) {
            val chunk = input.copyOfRange(from, to)
            val compressed = encodeWav(chunk)
            compressed.forEach {
                data[count] = it
                count ++
            }
            if(to >= input.size) {
                break
            } else {
                from = to
                to += chunkSize
                // Clamping still encodes the trailing partial chunk: for 1500 bytes the windows
                // are 0–640, 640–1280 and 1280–1500.
                if(to > input.size)
                    to = input.size
            }
        }
        return CompressedDataPack(data, count)
    }

}
