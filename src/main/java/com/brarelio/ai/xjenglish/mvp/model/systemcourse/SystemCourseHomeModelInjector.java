/*
 * Assigns injected Gson and Application values to the gson and application fields of a
 * SystemCourseHomeModel once it exists, with one static method for each.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;

public final class SystemCourseHomeModelInjector {

  public static void injectGson(SystemCourseHomeModel systemCourseHomeModel, Gson gson){
    systemCourseHomeModel.gson = gson;
  }

  public static void injectApplication(SystemCourseHomeModel systemCourseHomeModel, Application application){
    systemCourseHomeModel.application = application;
  }

}
