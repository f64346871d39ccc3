/*
 * Static factory that builds a WAV file recorder from a pull transport and a target file.
 */
package lanredex;

import java.io.File;

/** Entry point: builds recorders. */
public final class LanreDex {
  private LanreDex() {
  }

  public static WavFileRecorder wav(PullTransport pullTransport, File file) {
    return new WavFileRecorder(pullTransport, file);
  }
}
