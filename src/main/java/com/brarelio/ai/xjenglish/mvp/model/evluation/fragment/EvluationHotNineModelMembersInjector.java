/*
 * Static setters that write Gson and Application into an EvluationHotNineModel; each stores its
 * argument as given, null included, without checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;

public final class EvluationHotNineModelMembersInjector {

  public static void injectGson(EvluationHotNineModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(EvluationHotNineModel instance, Application application) {
    instance.application = application;
  }
}
