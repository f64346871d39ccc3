/*
 * Finishes a recording through AudioRecorder, then writes a WAV header over the start of the file,
 * sized from the file's length at that moment. stop() drives this: the base stop runs first, and
 * any IOException from it or from the header write surfaces as a RuntimeException.
 */
package lanredex

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile

class WavFileRecorder(
    pullTransport: PullTransport,
    file: File
) : AudioRecorder(pullTransport, file) {

  private fun openRandomAccessFile(file: File?): RandomAccessFile {
    try {
      return RandomAccessFile(file, "rw")
    } catch (e: FileNotFoundException) {
      throw RuntimeException(e)
    }
  }

  @Throws(IOException::class)
  private fun writeWavHeader() {
    val randomAccessFile = openRandomAccessFile(filePath)
    try {
      // The header overwrites the first bytes in place rather than being inserted, and its length
      // is the whole file as it stands.
      randomAccessFile.seek(0)

      var length = filePath!!.length()
      randomAccessFile.write(
          WavHeader(
              wavConfig().format(), length
          ).toByteArray()
      )
    } finally {
      randomAccessFile.close()
    }
  }

  fun setHeaderFlags(one: Boolean, two: Boolean) {
    wavConfig().setFlagOne(one)
    wavConfig().setFlagTwo(two)
  }

  override fun stop() {
    try {
      try {
        super.stop()
      } finally {
        // Runs after super.stop() so the file length read for the header covers all written audio,
        // also when super.stop() reports a failed write.
        writeWavHeader()
      }
    } catch (e: IOException) {
      e.printStackTrace()
      throw RuntimeException("Error in applying wav header", e)
    }
  }
}
