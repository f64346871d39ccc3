/*
 * Static setters that write a Gson and an Application straight into an IeltsJJAnsHisModel's
 * package-private fields, one field per method.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsJJAnsHisModelInjector {
  public static void injectGson(IeltsJJAnsHisModel mModel, Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(IeltsJJAnsHisModel mModel,
      Application application) {
    mModel.application = application;
  }
}
