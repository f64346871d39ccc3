/*
 * AbstractPullTransport runs the read loop: it opens the AudioRecord and fills fixed-size buffers.
 * Each full buffer is posted to the listener on the main thread and passed to pulled, which by
 * default hands it to the WriteAction. stop, pause and resume only flip volatile flags that the
 * loop checks, so they take effect from another thread at the next check. Default only chooses the
 * WriteAction, while Noise overrides pulled to track silence before writing.
 */
package lanredex;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.io.OutputStream;

/** Pulls chunks from an {@link AudioRecord} until stopped, hands each to the listener and the write action. */
public interface PullTransport {

  /**
   * The config the transport opens; AudioRecorder also reads it to build the WAV header.
   */
  AudioRecordConfig source();

  /** Blocks on the calling (background) thread until {@link #stop()}. */
  void start(OutputStream outputStream) throws IOException;

  void stop();

  void pause();

  void resume();

  /**
   * Called on the main thread, once for each full chunk read while not paused.
   */
  interface OnAudioChunkPulledListener {
    void onAudioChunkPulled(AudioChunk audioChunk);
  }

  abstract class AbstractPullTransport implements PullTransport {
    /** 80 ms of 16 kHz mono 16-bit audio: four 20 ms frames. */
    static final int CHUNK_BYTES = 2560;
    private final AudioRecordConfig source;
    private final OnAudioChunkPulledListener listener;
    private final WriteAction writeAction;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because stop, pause and resume run on other threads than the read loop.
     */
    private volatile boolean pulling;
    private volatile boolean paused;

    AbstractPullTransport(AudioRecordConfig source, OnAudioChunkPulledListener listener, WriteAction writeAction) {
      this.source = source;
      this.listener = listener;
      this.writeAction = writeAction;
    }

    @Override public AudioRecordConfig source() {
      return source;
    }

    @Override public void start(OutputStream outputStream) throws IOException {
      // Each chunk is CHUNK_BYTES long, and open makes the device buffer at least twice that size.
      AudioRecord audioRecord = source.open(CHUNK_BYTES);
      pulling = true;
      audioRecord.startRecording();
      try {
        while (pulling) {
          // A fresh buffer is made for every chunk because the chunk posted to the main thread
          // still refers to it.
          byte[] buffer = new byte[CHUNK_BYTES];
          int read = 0;
          // AudioRecord.read may return fewer bytes than asked, so the loop reads until the buffer
          // is full or pulling stops.
          while (pulling && read < buffer.length) {
            int n = audioRecord.read(buffer, read, buffer.length - read);
            // A negative read ends the loop, and the finally block still stops and releases the
            // recorder.
            if (n < 0) return;
            read += n;
          }
          // A partial buffer only happens after stop and is dropped. Chunks read while paused are
          // also dropped, so the device keeps being drained but nothing is written.
          if (read < buffer.length || paused) continue;
          AudioChunk chunk = new AudioChunk.Bytes(buffer);
          if (listener != null) handler.post(() -> listener.onAudioChunkPulled(chunk));
          pulled(chunk, outputStream);
        }
      } finally {
        // The recorder is stopped and released on every exit, including an IOException thrown
        // while writing.
        audioRecord.stop();
        audioRecord.release();
      }
    }

    /**
     * The hook each full chunk passes through; subclasses override it and call super to keep
     * writing.
     */
    void pulled(AudioChunk chunk, OutputStream outputStream) throws IOException {
      writeAction.execute(chunk, outputStream);
    }

    /**
     * Lets subclasses run code on the main thread, as Noise does for its silence listener.
     */
    void post(Runnable runnable) {
      handler.post(runnable);
    }

    @Override public void stop() {
      pulling = false;
    }

    @Override public void pause() {
      paused = true;
    }

    @Override public void resume() {
      paused = false;
    }
  }

  /** Writes every chunk with the write action (the file by default). */
  final class Default extends AbstractPullTransport {
    public Default(AudioRecordConfig source, OnAudioChunkPulledListener listener) {
      this(source, listener, new WriteAction.Default());
    }

    public Default(AudioRecordConfig source, OnAudioChunkPulledListener listener, WriteAction writeAction) {
      super(source, listener, writeAction);
    }
  }

  /** Like {@link Default}, and tells the silence listener once the input stays quiet longer than the threshold. */
  final class Noise extends AbstractPullTransport {
    /**
     * On the maxAmplitude scale, a value of 40 means a peak sample of 100. A peak of 100 therefore
     * counts as quiet, and 101 counts as sound.
     */
    private static final double SILENCE_LEVEL = 40;
    private final Recorder.OnSilenceListener silenceListener;
    private final long silenceTimeThreshold;
    /**
     * 0 means no quiet run is in progress; otherwise it holds the time, in ms, when the current
     * quiet run began or was last reported.
     */
    private long silentSince;

    public Noise(AudioRecordConfig source, OnAudioChunkPulledListener listener, WriteAction writeAction,
        Recorder.OnSilenceListener silenceListener, long silenceTimeThreshold) {
      super(source, listener, writeAction);
      this.silenceListener = silenceListener;
      this.silenceTimeThreshold = silenceTimeThreshold;
    }

    @Override void pulled(AudioChunk chunk, OutputStream outputStream) throws IOException {
      long now = System.currentTimeMillis();
      // Example with a threshold of 2000: a first quiet chunk at t=1000 sets silentSince to 1000.
      // Quiet chunks up to t=3000 change nothing. A quiet chunk at 3100 reports 2100 and restarts
      // the count at 3100. Any chunk with sound resets the count to 0.
      if (chunk.maxAmplitude() > SILENCE_LEVEL) {
        silentSince = 0;
      } else if (silentSince == 0) {
        silentSince = now;
      } else if (silenceListener != null && now - silentSince > silenceTimeThreshold) {
        long silence = now - silentSince;
        post(() -> silenceListener.onSilence(silence));
        // Restarting the count makes a long silence be reported again after each further threshold
        // period.
        silentSince = now;
      }
      // Every chunk is written, whether it is silent or not.
      super.pulled(chunk, outputStream);
    }
  }
}
