/*
 * Static setters that write a Gson and an Application straight into an IeltsJiJingProgressModel's
 * package-private fields, one field per method.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsJiJingProgressModelInjector {
  public static void injectGson(IeltsJiJingProgressModel mModel, Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(IeltsJiJingProgressModel mModel,
      Application application) {
    mModel.application = application;
  }
}
