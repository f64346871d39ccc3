/*
 * Static setters that write a Gson and an Application straight into an IeltsReportFModel's
 * package-private fields, one field per method.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsReportFModelInjector {
  public static void injectGson(IeltsReportFModel mModel, Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(IeltsReportFModel mModel,
      Application application) {
    mModel.application = application;
  }
}
