/*
 * Static setters that write Gson and Application into an EvluationHotSevenModel's fields;
 * arguments are stored unchecked, null included.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;

public final class EvluationHotSevenModelMembersInjector {

  public static void injectGson(EvluationHotSevenModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(EvluationHotSevenModel instance, Application application) {
    instance.application = application;
  }
}
