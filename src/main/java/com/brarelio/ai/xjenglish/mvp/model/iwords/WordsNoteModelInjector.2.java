package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;

/**
 * Assigns WordsNoteModel's fields directly, so it must stay in the same package as that model.
 */
public final class WordsNoteModelInjector {
  public static void injectGson(WordsNoteModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(WordsNoteModel instance, Application application) {
    instance.application = application;
  }
}
