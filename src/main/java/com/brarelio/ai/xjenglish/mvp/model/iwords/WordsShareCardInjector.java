/*
 * Writes a Gson and an Application straight into the matching fields of a WordsShareCardModel, one
 * static setter per field.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;

public final class WordsShareCardInjector {
  public static void injectGson(WordsShareCardModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(WordsShareCardModel instance, Application application) {
    instance.application = application;
  }
}
