/*
 * Static setters that write a Gson and an Application straight into an IeltsWordsHomeModel's
 * package-private fields, one field per method.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsWordsHomeModelInjector {
  public static void injectGson(IeltsWordsHomeModel mModel, Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(IeltsWordsHomeModel mModel,
      Application application) {
    mModel.application = application;
  }
}
