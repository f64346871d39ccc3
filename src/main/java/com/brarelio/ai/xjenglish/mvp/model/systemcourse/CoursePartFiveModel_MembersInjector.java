/*
 * Static setters that fill gson and application after the factory has built the model; each one
 * just assigns its argument, null included.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;

public final class CoursePartFiveModel_MembersInjector {

  public static void injectGson(CoursePartFiveModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(CoursePartFiveModel instance, Application application) {
    instance.application = application;
  }
}
