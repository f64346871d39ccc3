/*
 * Static setters that write Gson and Application into an EvluationHotStartModel's fields, storing
 * the arguments as given, null included.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;

public final class EvluationHotStartModelMembersInjector {

  public static void injectGson(EvluationHotStartModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(EvluationHotStartModel instance, Application application) {
    instance.application = application;
  }
}
