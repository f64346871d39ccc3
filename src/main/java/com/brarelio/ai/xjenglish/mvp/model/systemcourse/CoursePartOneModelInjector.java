/*
 * Assigns a Gson and an Application directly into the gson and application fields of an already
 * built CoursePartOneModel, with one static method per field.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;

public final class CoursePartOneModelInjector {

  public static void injectGson(CoursePartOneModel coursePartOneModel, Gson gson){
    coursePartOneModel.gson = gson;
  }

  public static void injectApplication(CoursePartOneModel coursePartOneModel, Application application){
    coursePartOneModel.application = application;
  }

}
