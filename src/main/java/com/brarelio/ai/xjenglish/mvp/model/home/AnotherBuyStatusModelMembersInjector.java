/*
 * Static setters that assign Gson and Application into an AnotherBuyStatusModel's package-level
 * fields, with no checks on the arguments.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;

public final class AnotherBuyStatusModelMembersInjector {

  public static void injectGson(AnotherBuyStatusModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(AnotherBuyStatusModel instance, Application application) {
    instance.application = application;
  }
}
