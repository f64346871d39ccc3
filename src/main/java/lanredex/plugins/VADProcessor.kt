/*
 * Runs native WebRTC voice activity detection on audio chunks, judging each chunk as four
 * 320-sample frames. Leading all-zero frames count as silence without a native call. The other
 * frame results feed a sliding history whose running sum decides when speech has ended, and the
 * listener is told once. detectSpeech returns false until initWebRtc has succeeded.
 */
package lanredex.plugins

import java.util.LinkedList
import lanredex.AudioChunk

class VADProcessor(private val sampleRate: Int,
    private val silenceDurationMs: Int,
    private val bufferMs: Int,
    private val listener: VadListener?) : Plugin<VadListener> {

  private var webRtcReady = false
  /**
   * Running sum of the values in frameHistory, kept in step by its offer and poll overrides.
   */
  var queuedFrames = 0
  var frameCounter = 0

  init {
    System.loadLibrary("vad-lib")
  }

  /**
   * Number of leading all-zero frames still treated as silence; the first frame with a nonzero
   * sample sets it to 0.
   */
  var silenceLimit = 10

  /**
   * -1 before end detection is armed, 0 while armed, 1 after onSpeechEnd has fired.
   */
  private var vadState = -1

  private val frameHistory = object : LinkedList<Int>() {

    override fun offer(e: Int): Boolean {
      queuedFrames += e
      return super.offer(e)
    }

    override fun poll(): Int? {
      val value = super.poll()
      if (value != null) queuedFrames -= value

      return value
    }

    override fun removeAt(index: Int): Int {
      return super.removeAt(index)
    }
  }

  private var frameHistorySize = 24

  companion object {}

  external fun CreateWebRtc(sampleRate: Int): Boolean
  external fun CheckWebRtc(
      sampleRate: Int,
      samples: ShortArray,
      length: Int
  ): Int

  external fun ReleaseWebRtc(): Boolean

  override fun initWebRtc(): Boolean {

    webRtcReady = CreateWebRtc(sampleRate)
    // One history slot per 20 ms, so bufferMs 480 gives 24 slots, prefilled with 1 so the sum
    // starts at 24. A negative bufferMs gives -1, which leaves the history empty and unused.
    frameHistorySize = if (bufferMs < 0) -1 else bufferMs / 20
    frameHistory.clear()
    queuedFrames = 0

    for (i in 0 until frameHistorySize) {
      frameHistory.offer(1)
    }

    return webRtcReady
  }

  override fun start() {
    ensureStarted()
  }

  /**
   * Records the result in the frame history and notifies the listener once speech has ended.
   */
  private fun handleVadResult(value: Int): Int {

    if (bufferMs < 0) return value

    frameHistory.poll()
    frameHistory.offer(value)
    // Speech has ended once the history sum drops to 8 or below.
    if (vadState == 0 && queuedFrames <= 8) {
      vadState = 1
      getListener()?.onSpeechEnd()
    }
    return value
  }

  override fun detectSpeech(chunk: AudioChunk?): Boolean {

    if (!webRtcReady || chunk == null) {
      // Nothing to check without WebRTC or samples
      return false
    }
    val samples = chunk.samples() ?: return false

    if (vadState < 0 && silenceDurationMs > 0) {
    }

    // Arms end detection after 16 frames have been counted, but only when silenceDurationMs is not
    // positive.
    if (frameCounter >= 8 * 2 && vadState < 0 && silenceDurationMs <= 0) {
      vadState = 0
    }

    // Check if speech detected in each of the four frames
    val s1 = samples.sliceArray(0..319)
    val s2 = samples.sliceArray(320..639)
    val s3 = samples.sliceArray(640..959)
    val s4 = samples.sliceArray(960..1279)

    // Counts the frame; while the silence limit lasts, an all-zero frame counts as no speech
    fun check(ss: ShortArray): Int? {
      frameCounter++
      if (silenceLimit > 0) {
        var allZero = true
        for (sample in ss) {
          if (sample != 0.toShort()) {
            allZero = false
            break
          }
        }
        if (allZero) {
          silenceLimit--
          return 0
        } else {
          silenceLimit = 0
        }
      }
      return null
    }

    // A frame counted as silence skips both the native call and the history update.
    val v1 = check(s1) ?: handleVadResult(CheckWebRtc(16000, s1, s1.size))
    val v2 = check(s2) ?: handleVadResult(CheckWebRtc(16000, s2, s2.size))
    val v3 = check(s3) ?: handleVadResult(CheckWebRtc(16000, s3, s3.size))
    val v4 = check(s4) ?: handleVadResult(CheckWebRtc(16000, s4, s4.size))

    return v1 + v2 + v3 + v4 >= 1
  }

  override fun stop() {
    releaseWebRtc()
  }

  fun getListener(): VadListener? {
    return listener
  }

  fun ensureStarted() {
    if (!webRtcReady) {
      webRtcReady = initWebRtc()
    }
  }

  fun releaseWebRtc() {
    ReleaseWebRtc()
    webRtcReady = false
  }
}
