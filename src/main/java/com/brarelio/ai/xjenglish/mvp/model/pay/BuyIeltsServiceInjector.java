/*
 * Sets the mGson and mApplication fields of a BuyIeltsServiceModel directly, one static method for
 * each field.
 */
package com.brarelio.ai.xjenglish.mvp.model.pay;

import android.app.Application;

import com.google.gson.Gson;

public final class BuyIeltsServiceInjector {
  public static void injectGson(BuyIeltsServiceModel instance, Gson gson) {
    instance.mGson = gson;
  }

  public static void injectApplication(BuyIeltsServiceModel instance, Application application) {
    instance.mApplication = application;
  }
}
