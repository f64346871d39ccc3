/*
 * Static setters that write a Gson and an Application straight into an IeltsReviewModel's
 * package-private fields, one field per method.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsReviewModelInjector {
  public static void injectGson(IeltsReviewModel mModel, Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(IeltsReviewModel mModel,
      Application application) {
    mModel.application = application;
  }
}
