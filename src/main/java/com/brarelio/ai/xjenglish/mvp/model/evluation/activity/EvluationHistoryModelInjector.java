/*
 * Fills the package-private gson and application fields of an EvluationHistoryModel; the factory
 * calls both methods after construction.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;

public final class EvluationHistoryModelInjector {
  public static void injectGson(EvluationHistoryModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(EvluationHistoryModel instance, Application application) {
    instance.application = application;
  }
}
