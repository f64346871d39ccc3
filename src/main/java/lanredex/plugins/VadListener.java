package lanredex.plugins;

/** Told by {@link VADProcessor} when the speaker has stopped. */
public interface VadListener {
  void onSpeechEnd();
}
