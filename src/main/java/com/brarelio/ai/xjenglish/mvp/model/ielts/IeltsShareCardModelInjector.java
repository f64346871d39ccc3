/*
 * Static setters that write a Gson and an Application straight into an IeltsShareCardModel's
 * package-private fields, one field per method.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsShareCardModelInjector {
  public static void injectGson(IeltsShareCardModel mModel, Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(IeltsShareCardModel mModel,
      Application application) {
    mModel.application = application;
  }
}
