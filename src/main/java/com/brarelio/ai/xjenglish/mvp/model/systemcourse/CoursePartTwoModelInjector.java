/*
 * Writes a Gson and an Application into the gson and application fields of an existing
 * CoursePartTwoModel, with one static method for each field.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;

public final class CoursePartTwoModelInjector {

  public static void injectGson(CoursePartTwoModel coursePartTwoModel, Gson gson){
    coursePartTwoModel.gson = gson;
  }

  public static void injectApplication(CoursePartTwoModel coursePartTwoModel, Application application){
    coursePartTwoModel.application = application;
  }

}
