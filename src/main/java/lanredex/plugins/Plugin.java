package lanredex.plugins;

import lanredex.AudioChunk;

/** A step each chunk passes before it is written; T is the listener it reports to. */
public interface Plugin<T> {
  default AudioChunk applyTo(AudioChunk chunk) {
    return chunk;
  }

  boolean detectSpeech(AudioChunk chunk);

  boolean initWebRtc();

  void start();

  void stop();
}
