/*
 * Assigns the package-private gson and application fields of an EvluationHistoryDetailModel; the
 * factory calls both right after construction.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;

public final class EvluationHistoryDetailModelInjector {
  public static void injectGson(EvluationHistoryDetailModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(EvluationHistoryDetailModel instance, Application application) {
    instance.application = application;
  }
}
