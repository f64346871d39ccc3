/*
 * Static setters that assign a Gson and an Application directly to an IeltsReportModel's
 * package-private fields, one field per method.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsReportModelInjector {
  public static void injectGson(IeltsReportModel mModel, Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(IeltsReportModel mModel,
      Application application) {
    mModel.application = application;
  }
}
