/*
 * Holds an AudioRecord source, channel mask and sample rate. WavHeader reads the derived channel,
 * rate and bit values, and the pull transport calls open to create the recorder.
 */
package lanredex;

import android.media.AudioFormat;
import android.media.AudioRecord;

/** Where and how audio is recorded: 16-bit PCM from an {@link AudioRecord}. */
public class AudioRecordConfig {
  private final int audioSource;
  private final int channelConfig;
  private final int sampleRate;

  public AudioRecordConfig(int audioSource, int channelConfig, int sampleRate) {
    this.audioSource = audioSource;
    this.channelConfig = channelConfig;
    this.sampleRate = sampleRate;
  }

  public int sampleRate() {
    return sampleRate;
  }

  /**
   * Only CHANNEL_IN_STEREO counts as two channels; any other mask is reported as mono.
   */
  public int channels() {
    return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
  }

  public int bitsPerSample() {
    return 16;
  }

  /**
   * The buffer holds at least two chunks. Example: chunkBytes 2560 asks for at least 5120 bytes.
   * When getMinBufferSize returns a negative error code, the max still yields 2 * chunkBytes.
   */
  AudioRecord open(int chunkBytes) {
    int min = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
    return new AudioRecord(audioSource, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT,
        Math.max(min, 2 * chunkBytes));
  }
}
