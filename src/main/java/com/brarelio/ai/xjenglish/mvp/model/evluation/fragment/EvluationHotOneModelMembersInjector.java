/*
 * Static setters that assign Gson and Application straight into an EvluationHotOneModel's fields,
 * storing any value, null included, without checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;

public final class EvluationHotOneModelMembersInjector {

  public static void injectGson(EvluationHotOneModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(EvluationHotOneModel instance, Application application) {
    instance.application = application;
  }
}
