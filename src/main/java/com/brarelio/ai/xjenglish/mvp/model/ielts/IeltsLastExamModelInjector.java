/*
 * Static setters that assign a Gson and an Application directly to an IeltsLastExamModel's
 * package-private fields, one field per method.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsLastExamModelInjector {
  public static void injectGson(IeltsLastExamModel mModel, Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(IeltsLastExamModel mModel,
      Application application) {
    mModel.application = application;
  }
}
