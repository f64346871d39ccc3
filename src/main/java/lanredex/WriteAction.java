package lanredex;

import java.io.IOException;
import java.io.OutputStream;

/** What is done with each pulled chunk. */
public interface WriteAction {
  void execute(AudioChunk audioChunk, OutputStream outputStream) throws IOException;

  /** Writes the chunk to the recording file. */
  final class Default implements WriteAction {
    @Override public void execute(AudioChunk audioChunk, OutputStream outputStream) throws IOException {
      outputStream.write(audioChunk.toBytes());
    }
  }
}
