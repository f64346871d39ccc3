/*
 * Sets the package-private gson and application fields of an EvluationHomeModel; the factory calls
 * both right after building it.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;

public final class EvluationHomeModelInjector {
  public static void injectGson(EvluationHomeModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(EvluationHomeModel instance, Application application) {
    instance.application = application;
  }
}
