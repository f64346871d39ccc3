package com.brarelio.ai.xjenglish.app.utils.audiowav;

import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import okhttp3.Response;

/** What {@link VoiceStreamConnection} reports about its socket and the scores the server sends. */
public interface VoiceStreamListener {
  /** The socket is open. */
  default void onConnected(String message) {}

  /** The server is closing the socket (its close code as text). */
  default void onMessage(String message) {}

  default void onSuccess(VoiceStreamResultPack result) {}

  /** A score the server refused or that could not be read, or a socket that could not be set up. */
  default void onError(String message) {}

  default void onClosed(int code, String reason) {}

  default void onFailure(int errorCode, Throwable t, Response response) {}

  default void onFinish(String message) {}

  default void onPartial(String message) {}
}
