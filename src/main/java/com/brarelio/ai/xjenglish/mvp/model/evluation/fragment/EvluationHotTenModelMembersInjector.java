/*
 * Static setters that assign Gson and Application into an EvluationHotTenModel's fields; no
 * argument, null included, is checked.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;

public final class EvluationHotTenModelMembersInjector {

  public static void injectGson(EvluationHotTenModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(EvluationHotTenModel instance, Application application) {
    instance.application = application;
  }
}
