package lanredex;

/** A recording that can be started, paused, resumed and stopped. */
public interface Recorder {
  void startRecording();

  void stopRecording();

  void pauseRecording();

  void resumeRecording();

  interface OnSilenceListener {
    void onSilence(long silenceTime);
  }
}
