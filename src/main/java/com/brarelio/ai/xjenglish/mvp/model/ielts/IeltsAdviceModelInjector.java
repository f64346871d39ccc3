/*
 * Static setters that write a Gson and an Application straight into an IeltsAdviceModel's
 * package-private fields, one field per method.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsAdviceModelInjector {
  public static void injectGson(IeltsAdviceModel mModel, Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(IeltsAdviceModel mModel,
      Application application) {
    mModel.application = application;
  }
}
