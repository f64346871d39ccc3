/*
 * Field setters called by the factory after construction; each assigns its argument directly, with
 * no null check.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;

public final class CoursePartFourModel_MembersInjector {

  public static void injectGson(CoursePartFourModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(CoursePartFourModel instance, Application application) {
    instance.application = application;
  }
}
