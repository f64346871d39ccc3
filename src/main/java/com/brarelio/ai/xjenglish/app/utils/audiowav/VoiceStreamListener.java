package com.brarelio.ai.xjenglish.app.utils.audiowav;

import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import okhttp3.Response;

/** What {@link VoiceStreamConnection} reports about its socket and the scores the server sends. */
public interface VoiceStreamListener {
  default void onOpen(String message) {}

  default void onResult(VoiceStreamResultPack result) {}

  default void onError(String message) {}

  default void onClosing(String code) {}

  default void onClosed(int code, String reason) {}

  default void onFailure(int errorCode, Throwable t, Response response) {}

  default void onMessage(String message) {}

  default void onFinish(String message) {}

  default void onPartial(String message) {}
}
