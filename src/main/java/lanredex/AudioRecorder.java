/*
 * startRecording starts the plugins, opens the file, writes a header and hands the stream to a
 * background thread running the transport's blocking start. stop undoes this in order: it ends the
 * transport, joins the thread, closes the stream and stops the plugins. The stream and thread are
 * shared between those two calls. An IOException on the worker thread is kept in recordingError
 * and rethrown by stop.
 */
package lanredex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import lanredex.plugins.Plugin;

/** Records from the transport into a file on a background thread; the first 44 bytes are kept for the WAV header. */
public abstract class AudioRecorder implements Recorder {
  private static final int HEADER_SIZE = 44;
  private final PullTransport pullTransport;
  private final File file;
  private final WavConfig wavConfig;
  /**
   * The plugins are started and stopped around each recording, so they must be set before
   * startRecording.
   */
  private List<Plugin<?>> plugins = new ArrayList<>();
  private OutputStream outputStream;
  private Thread thread;
  /**
   * Volatile because the worker thread writes it and the thread calling stop reads it.
   */
  private volatile IOException recordingError;

  protected AudioRecorder(PullTransport pullTransport, File file) {
    this.pullTransport = pullTransport;
    this.file = file;
    this.wavConfig = new WavConfig(pullTransport.source());
  }

  public File getFilePath() {
    return file;
  }

  public WavConfig wavConfig() {
    return wavConfig;
  }

  public List<Plugin<?>> getPlugins() {
    return plugins;
  }

  public void setPlugins(List<Plugin<?>> plugins) {
    this.plugins = plugins;
  }

  @Override public void startRecording() {
    for (Plugin<?> plugin : plugins) plugin.start();
    try {
      outputStream = new FileOutputStream(file);
      // The header is built for a file of HEADER_SIZE bytes, so its RIFF size field reads 36 and
      // its data size reads 0.
      outputStream.write(new WavHeader(wavConfig.format(), HEADER_SIZE).toByteArray());
    } catch (IOException e) {
      // Failing to open or write the file becomes an unchecked exception; by then the plugins have
      // already been started.
      throw new RuntimeException(e);
    }
    // The worker thread gets this stream through a local copy, since a lambda can only capture
    // effectively final locals.
    OutputStream out = outputStream;
    recordingError = null;
    thread = new Thread(() -> {
      try {
        pullTransport.start(out);
      } catch (IOException e) {
        recordingError = e;
      }
    }, "lanredex-recorder");
    thread.start();
  }

  /** Stops pulling, waits for the last chunk to be written and closes the file. */
  public void stop() throws IOException {
    pullTransport.stop();
    if (thread != null) {
      try {
        // Joining waits until the transport's start returns, so the last chunk has been written
        // before the stream is closed.
        thread.join();
      } catch (InterruptedException e) {
        // If interrupted, the flag is restored and stop goes on to close the stream.
        Thread.currentThread().interrupt();
      }
    }
    if (outputStream != null) outputStream.close();
    for (Plugin<?> plugin : plugins) plugin.stop();
    // The error is cleared before it is thrown, so a later stop does not report it again.
    IOException error = recordingError;
    recordingError = null;
    if (error != null) throw error;
  }

  @Override public void stopRecording() {
    try {
      stop();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  @Override public void pauseRecording() {
    pullTransport.pause();
  }

  @Override public void resumeRecording() {
    pullTransport.resume();
  }

  /**
   * Holds the recording format, plus two flags that the setters only store.
   */
  public static final class WavConfig {
    private final AudioRecordConfig format;
    private boolean flagOne;
    private boolean flagTwo;

    WavConfig(AudioRecordConfig format) {
      this.format = format;
    }

    public AudioRecordConfig format() {
      return format;
    }

    public void setFlagOne(boolean flagOne) {
      this.flagOne = flagOne;
    }

    public void setFlagTwo(boolean flagTwo) {
      this.flagTwo = flagTwo;
    }
  }
}
