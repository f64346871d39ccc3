/*
 * Static setters that assign a Gson and an Application directly to an IeltsSetFlagModel's
 * package-private fields, one field per method.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsSetFlagModelInjector {
  public static void injectGson(IeltsSetFlagModel mModel, Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(IeltsSetFlagModel mModel,
      Application application) {
    mModel.application = application;
  }
}
