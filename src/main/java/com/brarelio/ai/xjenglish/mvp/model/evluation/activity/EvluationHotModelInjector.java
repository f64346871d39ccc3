/*
 * Writes the package-private gson and application fields of an EvluationHotModel; the factory
 * calls it right after construction.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;

public final class EvluationHotModelInjector {
  public static void injectGson(EvluationHotModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(EvluationHotModel instance, Application application) {
    instance.application = application;
  }
}
