/*
 * Assigns a Gson and an Application to the mGson and mApplication fields of a
 * BuyIeltsPlanActivityModel through two static setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.pay;

import android.app.Application;

import com.google.gson.Gson;

public final class BuyIeltsPlanActivityInjector {
  public static void injectGson(BuyIeltsPlanActivityModel instance, Gson gson) {
    instance.mGson = gson;
  }

  public static void injectApplication(BuyIeltsPlanActivityModel instance, Application application
      ) {
    instance.mApplication = application;
  }
}
