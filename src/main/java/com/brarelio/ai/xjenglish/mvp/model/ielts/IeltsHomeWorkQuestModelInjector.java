/*
 * Static setters that assign a Gson and an Application directly to an ieltsHomeWorkQuestModel's
 * package-private fields, one field per method.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;

public final class IeltsHomeWorkQuestModelInjector {
  public static void injectGson(ieltsHomeWorkQuestModel mModel, Gson gson) {
    mModel.gson = gson;
  }

  public static void injectApplication(ieltsHomeWorkQuestModel mModel,
      Application application) {
    mModel.application = application;
  }
}
