/*
 * Wraps a WriteAction so each chunk first passes through the recorder's plugins in order, reaching
 * the wrapped action only if no plugin rejects it.
 */
package lanredex.plugins

import java.io.IOException
import java.io.OutputStream
import lanredex.AudioChunk
import lanredex.AudioRecorder
import lanredex.WriteAction

class PluginWriteAction(private val writeAction: WriteAction) : WriteAction {

  /**
   * Must be assigned before execute runs, or the lateinit access throws.
   */
  lateinit var recorder: AudioRecorder

  @Throws(IOException::class)
  override fun execute(audioChunk: AudioChunk?, outputStream: OutputStream?) {
    val plugins = recorder.plugins
    var chunk: AudioChunk? = audioChunk
    var okToWrite = true
    for (plugin in plugins) {
      // Each plugin receives the previous plugin's result; the final result is written.
      chunk = plugin.applyTo(chunk)
      okToWrite = plugin.detectSpeech(chunk)
      if (!okToWrite) break
    }

    if (okToWrite) {
      writeAction.execute(chunk, outputStream)
    }
  }
}
