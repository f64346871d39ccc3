/* Stands for the native "wav-compress" of com.brarelio.ai.xjenglish.app.utils.WavCompressUtil (outside
 * code the project does not hold). Hands on to libopus: 16 kHz mono 16-bit PCM in 20 ms frames
 * (640 bytes), Opus CBR at 16 kbit/s, so every frame becomes exactly 40 bytes. */
#include <jni.h>
#include <opus.h>
#include <stdio.h>
#include <string.h>

#define RATE 16000
#define FRAME_SAMPLES 320
#define FRAME_BYTES (FRAME_SAMPLES * 2)
#define PACKET_BYTES 40

static OpusEncoder *encoder;
static unsigned char pending[FRAME_BYTES];
static int pendingSize;

static OpusEncoder *newEncoder(void) {
  int err;
  OpusEncoder *e = opus_encoder_create(RATE, 1, OPUS_APPLICATION_VOIP, &err);
  if (err != OPUS_OK) return NULL;
  opus_encoder_ctl(e, OPUS_SET_BITRATE(PACKET_BYTES * 8 * RATE / FRAME_SAMPLES));
  opus_encoder_ctl(e, OPUS_SET_VBR(0));
  return e;
}

/* Encodes one 640-byte little-endian frame into out (40 bytes); returns the packet size or < 0. */
static int encodeFrame(OpusEncoder *e, const unsigned char *bytes, unsigned char *out) {
  opus_int16 pcm[FRAME_SAMPLES];
  for (int i = 0; i < FRAME_SAMPLES; i++) pcm[i] = (opus_int16) (bytes[2 * i] | (bytes[2 * i + 1] << 8));
  return opus_encode(e, pcm, FRAME_SAMPLES, out, PACKET_BYTES);
}

JNIEXPORT void JNICALL
Java_com_brarelio_ai_xjenglish_app_utils_WavCompressUtil_initCompress(JNIEnv *env, jobject self) {
  if (encoder) opus_encoder_destroy(encoder);
  encoder = newEncoder();
  pendingSize = 0;
}

JNIEXPORT void JNICALL
Java_com_brarelio_ai_xjenglish_app_utils_WavCompressUtil_finishCompress(JNIEnv *env, jobject self) {
  if (encoder) opus_encoder_destroy(encoder);
  encoder = NULL;
  pendingSize = 0;
}

/* Encodes the whole frames of the input; bytes short of a frame wait for the next call. */
JNIEXPORT jbyteArray JNICALL
Java_com_brarelio_ai_xjenglish_app_utils_WavCompressUtil_encodeWav(JNIEnv *env, jobject self, jbyteArray input) {
  if (!encoder) encoder = newEncoder();
  jsize n = (*env)->GetArrayLength(env, input);
  jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
  jsize frames = (pendingSize + n) / FRAME_BYTES;
  unsigned char out[frames > 0 ? frames * PACKET_BYTES : 1];
  jsize written = 0;
  for (jsize i = 0; i < n; i++) {
    pending[pendingSize++] = (unsigned char) in[i];
    if (pendingSize == FRAME_BYTES) {
      int len = encoder ? encodeFrame(encoder, pending, out + written) : -1;
      pendingSize = 0;
      if (len < 0) break;
      written += len;
    }
  }
  (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
  jbyteArray result = (*env)->NewByteArray(env, written);
  (*env)->SetByteArrayRegion(env, result, 0, written, (jbyte *) out);
  return result;
}

/* Writes the 40-byte packets of every whole frame of a 16 kHz mono WAV file; 0 on success. */
JNIEXPORT jint JNICALL
Java_com_brarelio_ai_xjenglish_app_utils_WavCompressUtil_encodeWavFile(JNIEnv *env, jobject self, jstring inputFile, jstring outputFile) {
  const char *inPath = (*env)->GetStringUTFChars(env, inputFile, NULL);
  const char *outPath = (*env)->GetStringUTFChars(env, outputFile, NULL);
  FILE *in = fopen(inPath, "rb"), *out = in ? fopen(outPath, "wb") : NULL;
  OpusEncoder *e = out ? newEncoder() : NULL;
  unsigned char frame[FRAME_BYTES], packet[PACKET_BYTES];
  int result = e && fseek(in, 44, SEEK_SET) == 0 ? 0 : -1;
  while (result == 0 && fread(frame, 1, FRAME_BYTES, in) == FRAME_BYTES) {
    int len = encodeFrame(e, frame, packet);
    if (len < 0 || fwrite(packet, 1, len, out) != (size_t) len) result = -2;
  }
  if (e) opus_encoder_destroy(e);
  if (out && fclose(out) != 0) result = -3;
  if (in) fclose(in);
  (*env)->ReleaseStringUTFChars(env, inputFile, inPath);
  (*env)->ReleaseStringUTFChars(env, outputFile, outPath);
  return result;
}
