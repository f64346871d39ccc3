/*
 * Assigns a Gson and an Application to the mGson and mApplication fields of a BuyVipModel.
 */
package com.brarelio.ai.xjenglish.mvp.model.pay;

import android.app.Application;

import com.google.gson.Gson;

public final class BuyVipInjector {
  public static void injectGson(BuyVipModel instance, Gson gson) {
    instance.mGson = gson;
  }

  public static void injectApplication(BuyVipModel instance, Application application) {
    instance.mApplication = application;
  }
}
