// Stands for the native "vad-lib" of lanredex.plugins.VADProcessor (outside code the project does not
// hold). Hands on to WebRTC's AudioProcessing voice detection (libwebrtc-audio-processing), fed in
// 10 ms frames; built without it (no HAVE_WEBRTC) it falls back to a plain energy threshold.
#include <jni.h>
#include <stdlib.h>
#ifdef HAVE_WEBRTC
#include <webrtc/modules/audio_processing/include/audio_processing.h>
#include <webrtc/modules/interface/module_common_types.h>
static webrtc::AudioProcessing *apm;
#endif

// WebRTC's default aggressiveness (likelihood kLow); the caller hands in only the sample rate.
static int vadMode = 2;

extern "C" JNIEXPORT jboolean JNICALL
Java_lanredex_plugins_VADProcessor_CreateWebRtc(JNIEnv *, jobject, jint /* sampleRate */) {
#ifdef HAVE_WEBRTC
  if (!apm) apm = webrtc::AudioProcessing::Create();
  if (!apm) return JNI_FALSE;
  webrtc::VoiceDetection *vd = apm->voice_detection();
  vd->set_likelihood((webrtc::VoiceDetection::Likelihood) (3 - vadMode));
  vd->set_frame_size_ms(10);
  return vd->Enable(true) == webrtc::AudioProcessing::kNoError;
#else
  return JNI_TRUE;
#endif
}

// 1 when any 10 ms frame of the samples holds speech, 0 when none does, -1 on error.
static int check(const jshort *s, int rate, int length) {
  int frame = rate / 100, voice = 0;
  for (int off = 0; off + frame <= length; off += frame) {
#ifdef HAVE_WEBRTC
    webrtc::AudioFrame f;
    f.sample_rate_hz_ = rate;
    f.num_channels_ = 1;
    f.samples_per_channel_ = frame;
    for (int i = 0; i < frame; i++) f.data_[i] = s[off + i];
    if (apm->ProcessStream(&f) != webrtc::AudioProcessing::kNoError) return -1;
    if (apm->voice_detection()->stream_has_voice()) voice = 1;
#else
    long long energy = 0;
    for (int i = 0; i < frame; i++) energy += (long long) s[off + i] * s[off + i];
    if (energy / frame > 250000LL * (vadMode + 1)) voice = 1;
#endif
  }
  return voice;
}

extern "C" JNIEXPORT jint JNICALL
Java_lanredex_plugins_VADProcessor_CheckWebRtc(JNIEnv *env, jobject, jint rate, jshortArray samples, jint length) {
#ifdef HAVE_WEBRTC
  if (!apm) return -1;
#endif
  if (rate <= 0 || length > env->GetArrayLength(samples)) return -1;
  jshort *s = env->GetShortArrayElements(samples, NULL);
  int result = check(s, rate, length);
  env->ReleaseShortArrayElements(samples, s, JNI_ABORT);
  return result;
}

extern "C" JNIEXPORT jboolean JNICALL
Java_lanredex_plugins_VADProcessor_ReleaseWebRtc(JNIEnv *, jobject) {
#ifdef HAVE_WEBRTC
  delete apm;
  apm = NULL;
#endif
  return JNI_TRUE;
}
