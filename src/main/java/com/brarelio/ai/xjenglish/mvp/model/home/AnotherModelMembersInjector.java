/*
 * Static setters that write Gson and Application into AnotherModel's package-level fields, storing
 * any value, null included.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;

public final class AnotherModelMembersInjector {

  public static void injectGson(AnotherModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(AnotherModel instance, Application application) {
    instance.application = application;
  }
}
