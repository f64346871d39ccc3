/*
 * Static setters that assign a Gson and an Application directly to an IeltsWordCardModel's
 * package-private fields, one field per method.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsWordCardModelInjector {
  public static void injectGson(IeltsWordCardModel mModel, Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(IeltsWordCardModel mModel,
      Application application) {
    mModel.application = application;
  }
}
