/*
 * Static setters that assign a Gson and an Application directly to an
 * IeltsJiJingPlanListActivityModel's package-private fields, one field per method, for use right
 * after the model is constructed.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsJiJingPlanListActivityModelInjector {
  public static void injectGson(IeltsJiJingPlanListActivityModel mModel,
      Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(IeltsJiJingPlanListActivityModel mModel,
      Application application) {
    mModel.application = application;
  }
}
