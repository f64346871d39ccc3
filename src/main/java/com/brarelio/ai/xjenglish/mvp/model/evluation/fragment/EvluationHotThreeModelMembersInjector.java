/*
 * Static setters that write Gson and Application into an EvluationHotThreeModel's fields, storing
 * each argument unchecked, null included.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;

public final class EvluationHotThreeModelMembersInjector {

  public static void injectGson(EvluationHotThreeModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(EvluationHotThreeModel instance, Application application) {
    instance.application = application;
  }
}
