/*
 * Assigns the package-private gson and application fields of an EvluationPartOneModel; the factory
 * calls both right after the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;

public final class EvluationPartOneModelInjector {
  public static void injectGson(EvluationPartOneModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(EvluationPartOneModel instance, Application application) {
    instance.application = application;
  }
}
