/*
 * Static setters that assign Gson and Application into an EvluationHotSixModel's fields, with no
 * null or other checks on the arguments.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;

public final class EvluationHotSixModelMembersInjector {

  public static void injectGson(EvluationHotSixModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(EvluationHotSixModel instance, Application application) {
    instance.application = application;
  }
}
