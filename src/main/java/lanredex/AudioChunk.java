package lanredex;

/** One block of 16-bit little-endian PCM pulled from the source. */
public interface AudioChunk {

  /** Loudest sample in dB of full scale plus 90 (about 90 at full scale, 0 for silence). */
  double maxAmplitude();

  byte[] toBytes();

  short[] samples();

  final class Bytes implements AudioChunk {
    private final byte[] bytes;

    public Bytes(byte[] bytes) {
      this.bytes = bytes;
    }

    @Override public double maxAmplitude() {
      int max = 0;
      for (short s : samples()) max = Math.max(max, Math.abs(s));
      return max == 0 ? 0 : 20 * Math.log10(max);
    }

    @Override public byte[] toBytes() {
      return bytes;
    }

    @Override public short[] samples() {
      short[] out = new short[bytes.length / 2];
      for (int i = 0; i < out.length; i++) {
        out[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
      }
      return out;
    }
  }
}
