/*
 * Setters the factory calls once the model exists; each writes its argument into the
 * package-visible field unchanged.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;

public final class CoursePartOneFModel_MembersInjector {

  public static void injectGson(CoursePartOneFModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(CoursePartOneFModel instance, Application application) {
    instance.application = application;
  }
}
