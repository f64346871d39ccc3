/*
 * Packs the canonical PCM header in little-endian order. It holds the RIFF size, a 16-byte fmt
 * chunk with format code 1 and the config's channels, rate, byte rate, block align and bits, then
 * the data size.
 */
package lanredex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The 44-byte RIFF/WAVE header of a PCM file whose whole size, header included, is length. */
public final class WavHeader {
  private final AudioRecordConfig format;
  private final long length;

  public WavHeader(AudioRecordConfig format, long length) {
    this.format = format;
    this.length = length;
  }

  public byte[] toByteArray() {
    // Example: mono 16-bit gives a block align of 2, and at 16 kHz a byte rate of 32000.
    int blockAlign = format.channels() * format.bitsPerSample() / 8;
    ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
    // Example: a length of 32044 writes a RIFF size of 32036 and a data size of 32000.
    b.put("RIFF".getBytes()).putInt((int) (length - 8)).put("WAVEfmt ".getBytes())
        .putInt(16).putShort((short) 1).putShort((short) format.channels())
        .putInt(format.sampleRate()).putInt(format.sampleRate() * blockAlign)
        .putShort((short) blockAlign).putShort((short) format.bitsPerSample())
        .put("data".getBytes()).putInt((int) (length - 44));
    return b.array();
  }
}
